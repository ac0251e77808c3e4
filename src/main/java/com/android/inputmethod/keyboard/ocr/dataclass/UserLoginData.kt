/*
 * Bundles four nullable user and token strings into one value, and any of them may be absent.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class UserLoginData(
    val userEmail: String?,
    val userName: String?,
    val userId: String?,
    val firebaseToken: String?
)
