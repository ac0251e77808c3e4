/*
 * Shows text pulled from an image in an alert dialog with Close, Copy and Delete buttons. The text
 * and image Uri are passed in through the fragment arguments set by newInstance, so they are still
 * there when the fragment is recreated. onCreateDialog reads them back and builds a history item
 * from the Uri's path and the text. Copy puts the text on the clipboard as plain text. Delete
 * removes that item through the shared-preferences handler, notifies the user object, then shows a
 * toast.
 */
package com.android.inputmethod.keyboard.ocr.dialogfragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.android.inputmethod.keyboard.ocr.dataclass.OcrHistoryItem
import com.android.inputmethod.keyboard.ocr.datahandler.OCRSharedPrefsHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserObject

class TextPreviewDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_TEXT = "arg_text"
        private const val ARG_IMAGE_URI = "image_uri"

        fun newInstance(extractedText: String, imageUri: Uri): TextPreviewDialogFragment {
            val fragment = TextPreviewDialogFragment()

            val args = Bundle().apply {
                putString(ARG_TEXT, extractedText)
                putParcelable(ARG_IMAGE_URI, imageUri)
            }

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // A missing text argument becomes an empty string, so the dialog then shows an empty
        // message.
        val extractedText = arguments?.getString(ARG_TEXT) ?: ""
        val imageUri = arguments?.getParcelable<Uri>(ARG_IMAGE_URI)
        // The item exists only when a Uri was passed, and it pairs the Uri's path string with the
        // text shown.
        val historyItem = imageUri?.let { OcrHistoryItem(it.path.toString(), extractedText) }

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Extracted Urdu Text")
            .setMessage(extractedText)
            .setPositiveButton("Close", null)
            .setNeutralButton("Copy") { _, _ ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("OCR Text", extractedText)
                clipboard.setPrimaryClip(clip)
            }
            .setNegativeButton("Delete") { _, _ ->
                OCRSharedPrefsHandler.INSTANCE.deleteHistoryItem(requireContext(), historyItem!!)
                // This runs only after the stored history has been changed.
                OCRUserObject.INSTANCE.onUserItemDeleted()
                Toast.makeText(context, "Extracted Item Deleted!", Toast.LENGTH_SHORT).show()
            }
        // Create and return the AlertDialog
        val dialog = builder.create()
        return dialog
    }
}
