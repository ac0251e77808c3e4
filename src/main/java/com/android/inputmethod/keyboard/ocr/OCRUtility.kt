package com.android.inputmethod.keyboard.ocr

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Device details sent to the OCR and poetry servers.
 */
object OCRUtility {

    fun getDeviceInfo(context: Context): Map<String, String> {
        return mapOf(
            "packageName" to context.packageName,
            "deviceName" to "${Build.MANUFACTURER} ${Build.MODEL}",
            "osVersion" to "Android ${Build.VERSION.RELEASE}",
            "deviceId" to (Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
        )
    }
}
