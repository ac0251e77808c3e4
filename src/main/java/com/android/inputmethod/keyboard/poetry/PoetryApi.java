/*
 * Retrofit interface for three POST endpoints of the poetry server, written as suspend-style
 * methods that take a Continuation and return Object. One exchanges a TAResponse body for a TA,
 * one lists poems, and one searches stanzas.
 */
package com.android.inputmethod.keyboard.poetry;

import kotlin.coroutines.Continuation;

import com.android.inputmethod.keyboard.poetry.dataclasses.AllPoems;
import com.android.inputmethod.keyboard.poetry.dataclasses.AllPoemsRequest;
import com.android.inputmethod.keyboard.poetry.dataclasses.SearchPoemsRequest;
import com.android.inputmethod.keyboard.poetry.dataclasses.TA;
import com.android.inputmethod.keyboard.poetry.dataclasses.TAResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PoetryApi {
    @POST("/api/request-access-token")
    Object getTA(@Body TAResponse tAResponse, Continuation<? super Response<TA>> continuation);

    @POST("/api/listPoem")
    Object getAllPoems(@Body AllPoemsRequest allPoemsRequest, Continuation<? super Response<AllPoems>> continuation);

    /**
     * Only this call sends an Authorization header, whose value the caller passes in; it returns
     * the same AllPoems type as the list call.
     */
    @POST("/api/search-poems")
    Object searchInPoemStanzaByType(@Header("Authorization") String authorization, @Body SearchPoemsRequest searchPoemsRequest, Continuation<? super Response<AllPoems>> continuation);
}
