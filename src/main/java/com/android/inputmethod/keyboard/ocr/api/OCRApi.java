/*
 * Declares the Retrofit endpoints for the OCR backend: login, one-time and subscription billing,
 * subscription updates, credit lookup, and text extraction from an uploaded file. Every call is a
 * POST whose last parameter is a Kotlin Continuation, so Retrofit runs it as a suspend call and
 * delivers the result as a Response. Login sends only a body and no headers, so it is the one call
 * here that needs no token. The billing, update and credit calls all parse their reply into
 * Credits.
 */
package com.android.inputmethod.keyboard.ocr.api;

import com.android.inputmethod.keyboard.ocr.dataclass.AccessTokenRequest;
import com.android.inputmethod.keyboard.ocr.dataclass.GetCredit;
import com.android.inputmethod.keyboard.ocr.dataclass.OCR;
import com.android.inputmethod.keyboard.ocr.dataclass.OcrSubscriptionUpdate;
import com.android.inputmethod.keyboard.ocr.subscription.Credits;
import com.android.inputmethod.keyboard.ocr.subscription.OcrBillingRequest;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;

public interface OCRApi {
    // Request Access Token
    @POST("api/login")
    Object requestAccessToken(
            @Body AccessTokenRequest request,
            Continuation<? super Response<OCR>> continuation
    );

    // Billing
    @POST("api/inapp-billing")
    Object inAppBilling(
            @Header("Authorization") String authToken,
            @Header("X-Firebase-ID-Token") String authorization,
            @Header("X-Package-Name") String packageName,
            @Header("X-Device-Name") String deviceName,
            @Body OcrBillingRequest request,
            Continuation<? super Response<Credits>> continuation
    );

    // Subscription Billing
    @POST("api/subscription-billing")
    Object subscriptionBilling(
            @Header("Authorization") String authToken,
            @Header("X-Firebase-ID-Token") String authorization,
            @Header("X-Package-Name") String packageName,
            @Header("X-Device-Name") String deviceName,
            @Body OcrBillingRequest request,
            Continuation<? super Response<Credits>> continuation
    );

    // Update Ocr Subscription
    @POST("api/update-subscription")
    Object updateOcrSubscription(
            @Header("Authorization") String authToken,
            @Header("X-Firebase-ID-Token") String authorization,
            @Header("X-Package-Name") String packageName,
            @Header("X-Device-Name") String deviceName,
            @Body OcrSubscriptionUpdate request,
            Continuation<? super Response<Credits>> continuation
    );

    // Get Current Credits
    @POST("api/get-credit")
    Object getCurrentCredits(
        @Header("Authorization") String authToken,
        @Header("X-Firebase-ID-Token") String authorization,
        @Header("X-Package-Name") String packageName,
        @Header("X-Device-Name") String deviceName,
        @Body GetCredit request,
        Continuation<? super Response<Credits>> continuation
    );

    // OCR Api
    @Multipart
    @POST("api/extract-text")
    @Streaming
    Object extractText(
        @Header("Authorization") String authToken,
        @Header("X-Firebase-ID-Token") String authorization,
        @Header("X-Package-Name") String packageName,
        @Header("X-Device-Name") String deviceName,
        @Part("documentId") RequestBody documentId,
        @Part("documentName") RequestBody documentName,
        @Part("email") RequestBody email,
        @Part("uid") RequestBody userId,
        @Part MultipartBody.Part file,
        Continuation<? super Response<ResponseBody>> continuation
    );
}
