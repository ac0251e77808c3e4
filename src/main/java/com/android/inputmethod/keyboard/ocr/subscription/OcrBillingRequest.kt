/*
 * Groups the product, price, description, purchase token and user identity fields that describe
 * one purchase.
 */
package com.android.inputmethod.keyboard.ocr.subscription

data class OcrBillingRequest(
        val productId: String,
        val purchaseType: String,
        val productName: String,
        val purchasePrice: String,
        val purchaseDescription: String,
        val purchaseToken: String,
        val email: String,
        val uid: String
)
