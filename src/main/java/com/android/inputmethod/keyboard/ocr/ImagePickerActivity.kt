package com.android.inputmethod.keyboard.ocr

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import app.common.Preferences
import com.android.inputmethod.keyboard.ocr.api.OCRApiResult
import com.android.inputmethod.keyboard.ocr.api.OCRRepository
import com.android.inputmethod.keyboard.ocr.api.RetrofitInstanceOCR
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRSharedPrefsHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler
import com.android.inputmethod.keyboard.ocr.imagecrop.OCRCrop
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Started from the keyboard's OCR popup with extra "action" ("open_camera" or "open_gallery"):
 * takes or picks a picture, crops it, streams its text from the OCR server and hands each line to
 * the keyboard through OCRResultHandler; the whole text goes to the OCR history.
 */
class ImagePickerActivity : Activity() {
    /**
     * The three codes must differ, since onActivityResult tells the steps apart only by them.
     */
    private val REQUEST_IMAGE_PICK = 1003
    private val REQUEST_CROP_IMAGE = 1004
    private val REQUEST_IMAGE_CAPTURE = 2001

    private var cameraPhotoUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity does not start a second capture or pick.
        if (savedInstanceState != null) return
        val intent = when (intent.getStringExtra("action")) {
            "open_camera" -> {
                // The camera app writes the photo into this cache file. The authority must match
                // the FileProvider declared as "<package>.fileprovider".
                val photoFile = File.createTempFile("camera_capture_${System.currentTimeMillis()}", ".jpg", cacheDir)
                cameraPhotoUri = FileProvider.getUriForFile(this, "${packageName}.fileprovider", photoFile)
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
            }

            "open_gallery" -> Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
            else -> null
        }
        try {
            if (intent == null) finish()
            else startActivityForResult(intent, if (cameraPhotoUri != null) REQUEST_IMAGE_CAPTURE else REQUEST_IMAGE_PICK)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "No app to open the picture", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A crop result gives source null, which lets it reach the crop branch below.
        val source = when (requestCode) {
            REQUEST_IMAGE_PICK -> data?.data
            REQUEST_IMAGE_CAPTURE -> cameraPhotoUri
            else -> null
        }
        // Any step that is cancelled or fails, including the crop, closes the activity.
        if (resultCode != RESULT_OK) {
            finish()
        } else if (source != null) {
            // Each crop gets its own file, since the history keeps the image path for every saved
            // text.
            val destination = Uri.fromFile(File(cacheDir, "cropped_${UUID.randomUUID()}.jpg"))
            OCRCrop.of(source, destination).withOptions(UCrop.Options().apply { setFreeStyleCropEnabled(true) })
                .start(this, REQUEST_CROP_IMAGE)
        } else if (requestCode == REQUEST_CROP_IMAGE && data != null) {
            // A crop with no output closes the activity.
            UCrop.getOutput(data)?.let { getText(it) } ?: finish()
        }
    }

    private fun getText(uri: Uri) {
        // The progress bar shows before the network work starts.
        OCRResultHandler.INSTANCE.showProgressBar(true)
        val activity = this
        val prefs = Preferences(this)
        val userData = OCRUserDataHandler.INSTANCE.getUserData(this)
        val deviceInfo = OCRUtility.getDeviceInfo(this)
        CoroutineScope(Dispatchers.IO).launch {
            val fullText = StringBuilder()
            val jsonBuffer = StringBuilder()
            var isJson = false
            var error: String? = null
            // Lines arrive one by one on the IO thread. An "Error…" line is kept as the error,
            // lines between the json markers are collected, and all others are text.
            val result = OCRRepository(RetrofitInstanceOCR(activity).api).getTextStreamed(
                ocrKey = prefs.getOCR(),
                ocrFirebaseToken = prefs.getOcrUserFireTk(),
                packageName = deviceInfo["packageName"]!!,
                deviceName = deviceInfo["deviceName"]!!,
                userId = userData.userId ?: "",
                userName = userData.userName ?: "",
                userEmail = userData.userEmail,
                loginToken = prefs.getDeviceId() ?: "",
                imageFile = File(uri.path!!),
                onLineReceived = { line ->
                    when {
                        line.startsWith("Error", ignoreCase = true) -> error = line
                        line.contains("---json-start---") -> isJson = true
                        line.contains("---json-end---") && isJson -> {
                            isJson = false
                            // The JSON block may span lines, joined trimmed, e.g. {"credit": +
                            // "12"} gives credit 12. A non-numeric credit leaves the stored
                            // credits as they were.
                            val json = JSONObject(jsonBuffer.toString())
                            json.optString("credit").toIntOrNull()?.let { prefs.setCredits(it) }
                        }

                        isJson -> jsonBuffer.append(line.trim())
                        else -> {
                            // Every text line, empty ones too, goes to the keyboard on the UI
                            // thread. Only non-empty lines go into fullText.
                            runOnUiThread { OCRResultHandler.INSTANCE.deliverOCRText(line) }
                            if (line.isNotEmpty()) fullText.append(line).append("\n")
                        }
                    }
                })
            withContext(Dispatchers.Main) {
                OCRResultHandler.INSTANCE.showProgressBar(false)
                // A failed call's message wins over an "Error" line from the stream.
                val message = (result as? OCRApiResult.Error)?.message ?: error
                if (message != null) {
                    // The retry button keeps the uri so the same crop can be sent again.
                    OCRResultHandler.INSTANCE.setRetryMessageButton(true, message, uri)
                } else if (fullText.isNotEmpty()) {
                    OCRSharedPrefsHandler.INSTANCE.saveOCRTextAndImage(activity, fullText.toString(), uri.path!!)
                    OCRResultHandler.INSTANCE.onOCRStreamCompleted(fullText.toString(), uri.path!!)
                }
                // The activity closes after every outcome.
                finish()
            }
        }
    }
}
