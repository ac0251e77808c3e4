package com.android.inputmethod.keyboard.ocr

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.keyboard.ocr.dataclass.OcrHistoryItem
import java.io.File

/**
 * The OCR history: each row shows the cropped image and its text. A tap on the image opens the
 * image, a tap on the text opens the text with copy and delete.
 */
class OCRHistoryAdapter(
    private val context: Context,
    private val items: List<OcrHistoryItem>,
    private val onItemClick: (Uri) -> Unit,
    private val onCopyClick: (String, Uri) -> Unit
) : RecyclerView.Adapter<OCRHistoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ocrItemImage)
        val text: TextView = view.findViewById(R.id.ocrItemText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.ocr_history_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // cacheImagePath is a file path, so the uri points at the cached crop.
        val imageUri = Uri.fromFile(File(item.cacheImagePath))
        holder.image.setImageURI(imageUri)
        holder.text.text = item.extractedText
        // Listeners are set on every bind because a holder is reused for other items.
        holder.image.setOnClickListener { onItemClick(imageUri) }
        holder.text.setOnClickListener { onCopyClick(item.extractedText, imageUri) }
    }

    /**
     * items is read directly, so any change to it needs a notify call.
     */
    override fun getItemCount(): Int = items.size
}
