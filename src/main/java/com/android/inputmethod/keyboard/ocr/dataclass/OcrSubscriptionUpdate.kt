/*
 * Couples a nullable email with a nullable purchase-active flag, so the flag can be true, false or
 * absent.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class OcrSubscriptionUpdate(
    val email: String?,
    val isPurchaseActive: Boolean?
)
