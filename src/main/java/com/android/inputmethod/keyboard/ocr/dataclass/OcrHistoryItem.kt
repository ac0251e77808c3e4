/*
 * Pairs an image cache path with extracted text; both are non-null, so each must be supplied.
 */
package com.android.inputmethod.keyboard.ocr.dataclass

data class OcrHistoryItem(
    val cacheImagePath: String,
    val extractedText: String
)
