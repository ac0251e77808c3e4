package com.android.inputmethod.keyboard.poetry

import com.android.inputmethod.keyboard.poetry.dataclasses.AllPoems
import com.android.inputmethod.keyboard.poetry.dataclasses.SearchPoemsRequest
import com.android.inputmethod.keyboard.poetry.dataclasses.TA
import com.android.inputmethod.keyboard.poetry.dataclasses.TAResponse
import retrofit2.Response

/**
 * Calls the poetry server and turns each answer into an [ApiResult]: the body on success, else
 * the HTTP status or the failure's message.
 */
class PoetryRepository(private val api: PoetryApi) {

    suspend fun searchInPoemStanzaByType(at: String, request: SearchPoemsRequest): ApiResult<AllPoems> =
        call { api.searchInPoemStanzaByType(at, request) }

    suspend fun getTA(request: TAResponse): ApiResult<TA> = call { api.getTA(request) }

    /**
     * Network and parsing exceptions also become an Error, so callers only have to handle the two
     * results.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>): ApiResult<T> {
        return try {
            val response = request()
            val body = response.body()
            // A success status without a body is an error too, for example "HTTP 204".
            if (response.isSuccessful && body != null) ApiResult.Success(body)
            else ApiResult.Error("HTTP ${response.code()}")
        } catch (e: Exception) {
            // A null exception message falls back to toString().
            ApiResult.Error(e.message ?: e.toString())
        }
    }
}
