package com.android.inputmethod.keyboard.ocr.imagecrop

import android.app.Activity
import android.net.Uri
import com.yalantis.ucrop.UCrop

/**
 * Crops an OCR image with uCrop: the result comes back to the activity under the given request
 * code, its output read with UCrop.getOutput.
 */
class OCRCrop private constructor(private val crop: UCrop) {

    companion object {
        /**
         * uCrop writes the result to destination, which must be a writable uri.
         */
        fun of(source: Uri, destination: Uri): OCRCrop = OCRCrop(UCrop.of(source, destination))
    }

    /**
     * Applies the options to the same UCrop and returns this for chaining.
     */
    fun withOptions(options: UCrop.Options): OCRCrop {
        crop.withOptions(options)
        return this
    }

    fun start(activity: Activity, requestCode: Int) {
        // The result returns to the activity's onActivityResult under requestCode.
        crop.start(activity, requestCode)
    }
}
