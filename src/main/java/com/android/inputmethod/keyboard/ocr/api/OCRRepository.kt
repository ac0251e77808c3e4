/*
 * Wraps the OCRApi calls for credit lookup, access tokens, streamed text extraction, subscription
 * updates and purchase reporting, and turns each outcome into an OCRApiResult so failures never
 * escape to the caller. Most methods put "Bearer " in front of the Google auth or OCR key, await
 * the suspend API call, and return Success only when the response is 2xx and has a body. Every
 * method catches any thrown exception, including a failed null assertion on an argument, and folds
 * it into an Error whose text names the failure. The class holds no state beyond the injected api,
 * so its methods can be called in any order.
 */
package com.android.inputmethod.keyboard.ocr.api

import com.android.inputmethod.keyboard.ocr.dataclass.AccessTokenRequest
import com.android.inputmethod.keyboard.ocr.dataclass.GetCredit
import com.android.inputmethod.keyboard.ocr.dataclass.OCR
import com.android.inputmethod.keyboard.ocr.dataclass.OcrSubscriptionUpdate
import com.android.inputmethod.keyboard.ocr.subscription.Credits
import com.android.inputmethod.keyboard.ocr.subscription.OcrBillingRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import retrofit2.HttpException

class OCRRepository(private val api: OCRApi) {

    /**
     * The nullable user id is wrapped in GetCredit unchanged and posted along with the app type,
     * version and platform values.
     */
    suspend fun getCurrentCredits(
        authGoogle: String,
        AppType: String,
        AppVersion: String,
        Platform: String,
        UserIdRequest: String?
    ): OCRApiResult<Credits> {
        return try {
            val response = api.getCurrentCredits(
                "Bearer $authGoogle",
                AppType,
                AppVersion,
                Platform,
                GetCredit(UserIdRequest)
            )
            if (response.isSuccessful && response.body() != null) {
                OCRApiResult.Success(response.body()!!)
            } else {
                val errorMessage = response.body()?.status
                OCRApiResult.Error("Exception: $errorMessage")
            }
        } catch (e: Exception) {
            OCRApiResult.Error("Exception: ${e.message}")
        }
    }

    /**
     * Unlike the other calls, this one builds no bearer header, and on a non-2xx reply it returns
     * the HTTP reason phrase from response.message().
     */
    suspend fun getOCRAccessToken(request: AccessTokenRequest): OCRApiResult<OCR> {
        return try {
            val response = api.requestAccessToken(request)
            if (response.isSuccessful && response.body() != null) {
                OCRApiResult.Success(response.body()!!)
            } else {
                OCRApiResult.Error(response.message())
            }
        } catch (e: SocketTimeoutException) {
            OCRApiResult.Error("Socket Timeout Exception: ${e.message}")
        } catch (e: IOException) {
            OCRApiResult.Error("Network Error: ${e.message}")
        } catch (e: HttpException) {
            OCRApiResult.Error("HTTP Error: ${e.message()}")
        } catch (e: Exception) {
            OCRApiResult.Error("Unexpected Error: ${e.message}")
        }
    }

    suspend fun getTextStreamed(
        ocrKey: String,
        ocrFirebaseToken: String,
        packageName: String,
        deviceName: String,
        userId: String,
        userName: String,
        userEmail: String?,
        loginToken: String,
        imageFile: File,
        onLineReceived: (String) -> Unit
    ): OCRApiResult<Unit> {
        // The login token and user name go as the document id and name parts.
        return try {
            val mediaTypeText = "text/plain".toMediaTypeOrNull()
            val orderIdBody = loginToken.toRequestBody(mediaTypeText)
            val productIdBody = userName.toRequestBody(mediaTypeText)
            // A null email is sent as an empty text part, so the multipart field is always
            // present.
            val emailIdBody = userEmail.orEmpty().toRequestBody(mediaTypeText)
            val userIdBody = userId.toRequestBody(mediaTypeText)

            val mediaTypeImage = "image/*".toMediaTypeOrNull()
            val requestFile = imageFile.asRequestBody(mediaTypeImage)
            // The form field is named "image" and uses the file's own name, for example
            // "scan.jpg". The file is read when the request is written, not at this point.
            val imagePart = MultipartBody.Part.createFormData("image", imageFile.name, requestFile)



            // The OCR key is sent as a bearer token. The Firebase token, package name and device
            // name are passed through as separate arguments.
            val response = api.extractText(
                "Bearer $ocrKey",
                ocrFirebaseToken,
                packageName,
                deviceName,
                orderIdBody,
                productIdBody,
                emailIdBody,
                userIdBody,
                imagePart
            )

            if (response.isSuccessful && response.body() != null) {
                val responseBody = response.body()!!
                // Lines are decoded with the platform default charset and handed out one at a time
                // as the stream yields them. forEachLine closes the reader once the stream ends.
                val inputStream = responseBody.byteStream()
                val reader = BufferedReader(InputStreamReader(inputStream))

                // Read the response line-by-line and pass it to the onLine callback
                reader.forEachLine { line ->
                    onLineReceived(line)
                }

                // Success comes only after the whole stream has been read. If reading fails
                // midway, any lines already passed to the callback stay delivered, and the catch
                // returns an Error.
                OCRApiResult.Success(Unit)
            } else {
                OCRApiResult.Error("API Error: ${response.message()}")
            }
        } catch (e: Exception) {
            OCRApiResult.Error("Exception: ${e.message}")
        }
    }

    /**
     * Sends the user id and subscription flag, either of which may be null, and returns the
     * server's Credits on success.
     */
    suspend fun updateOcrSubscriptionOnServer(
        authGoogle: String,
        AppType: String,
        AppVersion: String,
        Platform: String,
        userId: String?,
        isSubscribed: Boolean?
    ): OCRApiResult<Credits> {
        return try {
            val response = api.updateOcrSubscription(
                "Bearer $authGoogle",
                AppType,
                AppVersion,
                Platform,
                OcrSubscriptionUpdate(userId, isSubscribed)
            )

            if (response.isSuccessful && response.body() != null) {
                OCRApiResult.Success(response.body()!!)
            } else {
                val errorMessage = response.body()?.status
                OCRApiResult.Error("Exception: $errorMessage")
            }
        } catch (e: Exception) {
            OCRApiResult.Error("Exception: ${e.message}")
        }
    }

    suspend fun inAppBilling(
        authGoogle: String,
        AppType: String,
        AppVersion: String,
        Platform: String,
        productId: String,
        type: String,
        productName: String?,
        price: String?,
        priceCurrencyCode: String?,
        oid: String,
        UserEmailId: String?,
        UserId: String?
    ): OCRApiResult<Credits> {
        return try {
            // A null name, price or currency code becomes an empty string. A null email or user id
            // makes the !! assertion throw, and the catch below turns that into an Error before
            // any request is sent. The currency code fills purchaseDescription, and oid fills
            // purchaseToken.
            val creditBilling = OcrBillingRequest(
                productId = productId,
                purchaseType = type,
                productName = productName.orEmpty(),
                purchasePrice = price.orEmpty(),
                purchaseDescription = priceCurrencyCode.orEmpty(),
                purchaseToken = oid,
                email = UserEmailId!!,
                uid = UserId!!
            )

            val logMessages = listOf(
                "Product ID: $productId",
                "Purchase Type: $type",
                "Product Name: $productName",
                "Purchase Price: $price",
                "Purchase Description: $priceCurrencyCode",
                "Purchase Token: $oid",
                "Email: $UserEmailId",
                "UID: $UserId"
            )

            // Only the exact type "inapp" goes to the one-time purchase endpoint. Any other value,
            // such as "subs", is sent to the subscription endpoint with the same body.
            val response = if (type == "inapp") {
                api.inAppBilling(
                    "Bearer $authGoogle",
                    AppType,
                    AppVersion,
                    Platform,
                    creditBilling
                )
            } else {
                api.subscriptionBilling(
                    "Bearer $authGoogle",
                    AppType,
                    AppVersion,
                    Platform,
                    creditBilling
                )
            }
            if (response.isSuccessful && response.body() != null) {
                OCRApiResult.Success(response.body()!!)
            } else {
                val errorMessage = response.body()?.status
                OCRApiResult.Error("Exception: $errorMessage")
            }
        } catch (e: Exception) {
            OCRApiResult.Error("Exception: ${e.message}")
        }
    }

}
