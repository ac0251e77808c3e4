/*
 * Holds a nullable status and a nullable credit amount of any numeric type.
 */
package com.android.inputmethod.keyboard.ocr.subscription

data class Credits(
    val status: Int?,
    val credit: Number?
)
