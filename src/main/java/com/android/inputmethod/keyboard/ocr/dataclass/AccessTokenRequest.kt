/*
 * Holds five nullable fields as one immutable value, with structural equality and copy generated.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class AccessTokenRequest(
    val firebaseToken: String?,
    val deviceName: String?,
    val packageName: String?,
    val pk: String?,
    val platform: Number?,
)
