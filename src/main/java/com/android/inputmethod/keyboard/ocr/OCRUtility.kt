package com.android.inputmethod.keyboard.ocr

import android.content.Context
import android.os.Build
import android.widget.Toast
import app.common.Preferences
import com.android.inputmethod.keyboard.ocr.api.OCRApiResult
import com.android.inputmethod.keyboard.ocr.api.OCRRepository
import com.android.inputmethod.keyboard.ocr.api.RetrofitInstanceOCR
import com.android.inputmethod.keyboard.ocr.dataclass.AccessTokenRequest
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Device details sent to the OCR server, and the login that exchanges the Firebase id token for
 * the OCR access token and the user's credits.
 */
object OCRUtility {

    /**
     * ImagePickerActivity reads "packageName" and "deviceName" with !!, so both keys must stay.
     * deviceName is "acme X1" for maker acme and model X1.
     */
    fun getDeviceInfo(context: Context): Map<String, String> {
        return mapOf(
            "packageName" to context.packageName,
            "deviceName" to "${Build.MANUFACTURER} ${Build.MODEL}",
            "osVersion" to Build.VERSION.RELEASE,
            "deviceId" to (Preferences(context).getDeviceId() ?: "")
        )
    }

    /**
     * Stores the access token (also the login token the screens check) and the credits, then
     * reports the login complete; a failure only shows its message.
     */
    fun generateOCRAccessToken(context: Context, firebaseIdToken: String?) {
        val deviceInfo = getDeviceInfo(context)
        // The call runs on IO; prefs and the toast run on Main.
        CoroutineScope(Dispatchers.IO).launch {
            val request = AccessTokenRequest(
                firebaseIdToken,
                deviceInfo["deviceName"],
                deviceInfo["packageName"],
                context.getString(R.string.ocr_app_key),
                1
            )
            val result = OCRRepository(RetrofitInstanceOCR(context).api).getOCRAccessToken(request)
            withContext(Dispatchers.Main) {
                when (result) {
                    is OCRApiResult.Success -> {
                        val prefs = Preferences(context)
                        // The one token is stored both as the OCR key and as the login token. A
                        // missing token stores "", missing credits store 0.
                        prefs.setOCR(result.data.token ?: "")
                        prefs.setLoginToken(result.data.token ?: "")
                        prefs.setCredits(result.data.credit ?: 0)
                        OCRUserObject.INSTANCE.userLoginComplete(true, 200)
                    }

                    is OCRApiResult.Error -> Toast.makeText(
                        context, "Login Failed! ${result.message}", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
