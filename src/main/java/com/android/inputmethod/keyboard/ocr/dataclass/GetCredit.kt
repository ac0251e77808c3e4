/*
 * Wraps one nullable email string in an immutable value that compares by content.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class GetCredit(
    val email: String?
)
