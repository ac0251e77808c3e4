package com.android.inputmethod.keyboard.ocr.api

/**
 * The outcome of one OCR server call: the parsed body, or a message saying what failed.
 */
sealed class OCRApiResult<out T> {
    data class Success<out T>(val data: T) : OCRApiResult<T>()
    /**
     * Nothing lets one Error stand for a failed call of any result type.
     */
    data class Error(val message: String) : OCRApiResult<Nothing>()
}
