/*
 * Pairs a nullable token string with a nullable integer credit as one immutable value.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class OCR(
    val token: String?,
    val credit: Int?
)
