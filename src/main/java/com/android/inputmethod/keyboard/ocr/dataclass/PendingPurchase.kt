/*
 * Groups six non-null purchase strings; two instances are equal only when all six match, token
 * included.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class PendingPurchase(
    val productId: String,
    val purchaseType: String,
    val productName: String,
    val purchasePrice: String,
    val purchaseDescription: String,
    val purchaseToken: String
)
