package com.android.inputmethod.keyboard.poetry

/**
 * Outcome of a poetry server call.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
    /**
     * Holds no data; PoetryRepository never returns it.
     */
    object Loading : ApiResult<Nothing>()
}
