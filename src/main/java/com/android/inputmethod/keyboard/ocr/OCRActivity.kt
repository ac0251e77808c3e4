/*
 * Runs the OCR screen of the keyboard. A user signs in with Google through Firebase, then picks a
 * gallery image or takes a camera photo. The image is copied or written into the cache directory,
 * cropped with uCrop and uploaded by OCRRepository.getTextStreamed. Streamed lines are handled on
 * the UI thread: plain text is collected, and a block between json markers updates the login token
 * and credits kept in Preferences. onActivityResult routes each request code to the next step, and
 * onCreateOcrRecyclerView redraws the header, credits, history list and ad position after every
 * change. onCreate must set prefs and find the views before any other method runs.
 */
package com.android.inputmethod.keyboard.ocr

import app.common.Preferences
import app.common.AdConfig as RemoteConfig
import app.ads.AdControllerProvider
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.inputmethod.keyboard.ocr.api.OCRApiResult
import com.android.inputmethod.keyboard.ocr.api.OCRRepository
import com.android.inputmethod.keyboard.ocr.api.RetrofitInstanceOCR
import com.android.inputmethod.keyboard.ocr.dataclass.UserLoginData
import com.android.inputmethod.keyboard.ocr.datahandler.OCRResultHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRSharedPrefsHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserDataHandler
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserListener
import com.android.inputmethod.keyboard.ocr.datahandler.OCRUserObject
import com.android.inputmethod.keyboard.ocr.dialogfragment.ImagePreviewDialogFragment
import com.android.inputmethod.keyboard.ocr.dialogfragment.TextPreviewDialogFragment
import com.android.inputmethod.keyboard.ocr.imagecrop.OCRCrop
import com.android.inputmethod.keyboard.ocr.subscription.OcrPurchaseUpdateClient
import com.android.inputmethod.keyboard.ocr.subscription.OcrSubscriptionScreen
import com.android.inputmethod.latin.LatinIME
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import android.os.Handler
import android.os.Looper

/**
 * Acts as the click listener for its own views and as the OCRUserListener through which login
 * completion, credit updates, purchase updates and item deletion call back into the screen;
 * onCreate registers it with OCRUserObject.
 */
class OCRActivity : AppCompatActivity(), View.OnClickListener, OCRUserListener {
    /**
     * Request codes for startActivityForResult. onActivityResult tells the flows apart by these
     * values, so each must stay distinct.
     */
    private val SHOW_OCR_INTERSTITIAL: Int = 1003
    private val RC_SIGN_IN = 1004
    private val REQUEST_IMAGE_PICK = 1001
    private val REQUEST_CROP_IMAGE = 1002
    private val REQUEST_IMAGE_CAPTURE = 2001
    /**
     * Time of the last history touch that was acted on; the touch listener in onCreate uses it to
     * act at most once per 1000 ms.
     */
    var lastClickTime = 0L

    /**
     * Network work runs on this IO-dispatched scope. Results move to the main thread with
     * withContext(Dispatchers.Main) before they touch views or show toasts.
     */
    private val job = Job()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Target of the camera capture. It is set in dispatchCameraIntent, read after
     * REQUEST_IMAGE_CAPTURE returns, and carried across recreation by onSaveInstanceState and
     * onCreate.
     */
    private lateinit var cameraPhotoUri: Uri

    /**
     * Tracks whether the camera and gallery buttons are shown. toggleFabMenu and the history touch
     * listener read it, and only openFabMenu and closeFabMenu change it.
     */
    private var isFabOpen = false

    private var mainLayout: ConstraintLayout? = null

    private var slider: ImageView? = null
    private var loginOcrProgress: ProgressBar? = null
    private var noHistoryImg: ImageView? = null
    private var noHistoryText: TextView? = null
    private var historyRecyclerView: RecyclerView? = null
    /**
     * Created in onCreate only when LatinIME.isFullVersion is false, so otherwise it stays null
     * and the ?. calls do nothing.
     */
    private var ocrBannerAd: OcrBannerAd? = null
    private var adFrameLayout: FrameLayout? = null
    private var newFabButton: FloatingActionButton? = null
    private var cameraFabButton: FloatingActionButton? = null
    private var galleryFabButton: FloatingActionButton? = null
    private var labelCamera: TextView? = null
    private var labelGallery: TextView? = null
    private var deleteAll: ImageView? = null

    /**
     * Set in onCreate; many methods dereference it with !!, so none of them may run before
     * onCreate.
     */
    var prefs: Preferences? = null

    private var googleSignInOCR: SignInButton? = null
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var auth: FirebaseAuth


    /**
     * Starts a billing connection through OcrPurchaseUpdateClient and awaits nothing. onCreate
     * calls this only when hasOneMonthPassed returns true.
     */
    private fun checkIfSubsIsValidAndUpdateCredits() {
        val ocrPurchaseUpdateClient = OcrPurchaseUpdateClient()
        ocrPurchaseUpdateClient.startBillingClientConnection(this)
    } //checkIfSubsIsValidAndUpdateCredits

    /**
     * Asks the server for the current credit balance, sending the stored OCR key, the Firebase
     * token, the device package and name, and the user email. On success it stores the count and
     * redraws the screen; on an error result it shows a toast.
     */
    private fun getCredits() {
        coroutineScope.launch {
            val prefs = Preferences(this@OCRActivity)
            val userData = OCRUserDataHandler.INSTANCE.getUserData(this@OCRActivity)
            val ocrApi = RetrofitInstanceOCR(this@OCRActivity).api

            val repository = OCRRepository(ocrApi)
            val deviceInfo = OCRUtility.getDeviceInfo(this@OCRActivity)

            // Any exception thrown by the request, or inside the main-thread block, lands in the
            // catch below and is only logged, with no toast.
            try {
                val result = repository.getCurrentCredits(
                    prefs.getOCR(),
                    prefs.getOcrUserFireTk(),
                    deviceInfo["packageName"]!!,
                    deviceInfo["deviceName"]!!,
                    userData.userEmail
                )
                withContext(Dispatchers.Main) {
                    when (result) {
                        is OCRApiResult.Success -> {
                            val creditsReceived = result.data.credit?.toInt()
                            Log.e("GetCredits", "GetCredits: creditsReceived $creditsReceived")
                            this@OCRActivity.prefs?.setCredits(creditsReceived!!)
                            onCreateOcrRecyclerView()
                        }

                        is OCRApiResult.Error -> {
                            //Failure
                            Toast.makeText(
                                this@OCRActivity,
                                "Fetching Credits Failed!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("GetCredits", "Failed to get Credits: ${e.message}")
            }
        }
    } //getCredits

    /**
     * Storing the count before the redraw makes onCreateOcrRecyclerView show the new number.
     */
    override fun onUserCreditsReceivedFromServer(info: Int) {
        prefs?.setCredits(info)
        onCreateOcrRecyclerView()
    }

    /**
     * Slides both action buttons back to their resting place while fading them out over 200 ms.
     * Each button is set to GONE only when its own animation ends, so it stays touchable until
     * then. When the menu is already closed, the same animation simply runs again.
     */
    private fun closeFabMenu() {
        isFabOpen = false
        cameraFabButton!!.animate().translationY(0f).alpha(0f).setDuration(200)
            .withEndAction { cameraFabButton!!.visibility = View.GONE }

        galleryFabButton!!.animate().translationY(0f).alpha(0f).setDuration(200)
            .withEndAction { galleryFabButton!!.visibility = View.GONE }
    } //closeFabMenu

    /**
     * Copies a picked image into a new cache file, named selected_ plus a random part and .jpg,
     * and returns its file URI so the cropper gets a local file. Returns null when the resolver
     * gives no stream or when any exception occurs; the caller then shows a toast.
     */
    private fun copyImageToCache(uri: Uri): Uri? {
        return try {
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            val tempFile = File.createTempFile("selected_", ".jpg", cacheDir)
            inputStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
            Uri.fromFile(tempFile)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    } //copyImageToCache

    /**
     * The timestamp goes into the prefix and createTempFile adds its own random part, so two
     * captures in the same millisecond still get distinct names. Returns null on IOException.
     */
    private fun createImageFile(): File? {
        return try {
            File.createTempFile(
                "camera_capture_${System.currentTimeMillis()}",
                ".jpg",
                cacheDir
            )
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    } //createImageFile

    private fun deleteAllOcr() {
        if (noHistoryImg != null && noHistoryImg?.visibility == View.VISIBLE) {
            Toast.makeText(this, "No items to delete!", Toast.LENGTH_SHORT).show()
            closeFabMenu()
            return
        }

        // The history is cleared only when Delete is pressed. The menu closes right after the
        // dialog is shown, without waiting for the answer.
        AlertDialog.Builder(this).setTitle("Delete All History")
            .setMessage("Are you sure you want to delete all OCR history?")
            .setPositiveButton("Delete") { _, _ ->
                OCRSharedPrefsHandler.INSTANCE.deleteAllOcrHistory(this)
                // Rebuilding after clearing makes the empty-state image and text appear.
                this.onCreateOcrRecyclerView()
            }.setNegativeButton("Cancel", null).show()

        closeFabMenu()
    } //deleteAllOcr

    /**
     * The camera app writes the full image to cameraPhotoUri, given through EXTRA_OUTPUT, rather
     * than returning it in the result intent. The authority packageName plus .fileprovider must
     * match a declared FileProvider, or getUriForFile throws IllegalArgumentException.
     */
    private fun dispatchCameraIntent() {
        val photoFile = createImageFile()
        if (photoFile != null) {
            cameraPhotoUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri)
            }
            try {
                // Without an app that handles ACTION_IMAGE_CAPTURE this throws
                // ActivityNotFoundException, which becomes a toast; the empty temp file stays in
                // the cache.
                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Camera app not found", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Could not create image file", Toast.LENGTH_SHORT).show()
        }
    } //dispatchCameraIntent

    /**
     * The chosen image returns in onActivityResult under REQUEST_IMAGE_PICK, where it is copied
     * into the cache before cropping.
     */
    private fun dispatchPickImageIntent() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        try {
            startActivityForResult(intent, REQUEST_IMAGE_PICK)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Gallery app not found", Toast.LENGTH_SHORT).show()
        }
    } //dispatchPickImageIntent

    /**
     * Because this extension is declared inside the activity, resources here is the view's own.
     * For example, 130 dp at density 2.75 gives 357.5 px.
     */
    fun View.dpToPx(dp: Float): Float {
        return dp * resources.displayMetrics.density
    } //dpToPx

    /**
     * Exchanges the Google ID token for a Firebase sign-in, then fetches the Firebase user's own
     * ID token. It saves the email, name, uid and that token through OCRUserDataHandler and passes
     * the token to OCRUtility.generateOCRAccessToken. The progress bar is hidden here only when
     * the Firebase sign-in fails.
     */
    private fun firebaseAuthWithGoogle(idToken: String?) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential).addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                val user = auth.currentUser
                user?.let {
                    val name = it.displayName
                    val email = it.email
                    val userId = it.uid

                    // getIdToken(false) returns the cached token unless it has expired, so no
                    // refresh is forced.
                    it.getIdToken(false).addOnCompleteListener { tokenTask ->
                        if (tokenTask.isSuccessful) {
                            // This is the Firebase token; inside this lambda it shadows the Google
                            // token passed in as the parameter.
                            val idToken = tokenTask.result?.token

                            OCRUserDataHandler.INSTANCE.saveUserData(
                                UserLoginData(
                                    email,
                                    name,
                                    userId,
                                    idToken
                                ),
                                this
                            )

                            OCRUtility.generateOCRAccessToken(this, idToken)
                        } else {
                            val exception = tokenTask.exception
                            Toast.makeText(
                                this, "Login Failed! ${tokenTask.exception}", Toast.LENGTH_LONG
                            ).show()
                            Log.e("firebaseAuthWithGoogle", "firebaseAuthWithGoogle: exception: $exception")
                        }
                    }
                }
            } else {
                loginOcrProgress?.visibility = View.GONE
                val exception = task.exception
                Toast.makeText(this, "Login Failed! ${task.exception}", Toast.LENGTH_LONG).show()
            }
        }
    } //firebaseAuthWithGoogle

    /**
     * Builds a sign-in client that requests an ID token for the web client id and the email. It
     * also sets auth, which firebaseAuthWithGoogle uses once RC_SIGN_IN returns; these lateinit
     * fields are set only here.
     */
    private fun googleSignIn() {
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
                getString(R.string.default_web_client_id)
            ).requestEmail().build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)
        auth = FirebaseAuth.getInstance()

        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)

        // Stays shown until the Firebase sign-in fails, the sign-in is cancelled, or
        // setUserLoginComplete hides it.
        loginOcrProgress?.visibility = View.VISIBLE
    } //googleSignIn

    /**
     * A stored time of 0, meaning nothing was recorded, gives false. Otherwise the result is true
     * once 30 days (2,592,000,000 ms) have passed: a check stored 31 days ago gives true, one
     * stored 29 days ago gives false.
     */
    private fun hasOneMonthPassed(): Boolean {
        val lastCheckTime = prefs?.getLastSubscriptionCheck()!!
        if (lastCheckTime == 0L) return false

        val currentTime = System.currentTimeMillis()
        val oneMonthInMillis = 30L * 24L * 60L * 60L * 1000L

        return (currentTime - lastCheckTime) >= oneMonthInMillis
    } //hasOneMonthPassed

    private fun isTimeToShowAds(): Boolean {
        val intervalMinutes: Int = try {
            val intervalString =
                if (RemoteConfig.getInstance().getAdIntervalMinutes().equals("")) "5"
                else RemoteConfig.getInstance().getAdIntervalMinutes()

            intervalString!!.toInt()
        } catch (ex: NumberFormatException) {
            Log.e("isTimeToShowAds", "isTimeToShowAds: Error: ${ex.message}")
            5
        }

        val intervalMillis = intervalMinutes * 60 * 1000
        val currentTime = System.currentTimeMillis()
        val showAd = currentTime > prefs!!.getLastAdShownTime() + intervalMillis
        Log.e("isTimeToShowAds", "isTimeToShowAds: show ad: $showAd")
        return showAd
    }

    /**
     * Redraws the screen from Preferences and the saved history. When logged in (non-empty login
     * token), it shows the header with the credit count, then either the history list with the ad
     * frame constrained below it, or the empty-state image and text. When logged out, it hides the
     * header and unsets the ad's top constraint. The empty-history branch leaves the ad constraint
     * as it was.
     */
    fun onCreateOcrRecyclerView() {

        val llOCRHeader = findViewById<ConstraintLayout>(R.id.llOCRHeader)
        val loginToken = prefs?.getLoginToken()!!

        if (loginToken.isNotEmpty()) {
            llOCRHeader!!.visibility = View.VISIBLE
            val ocrCredits = findViewById<TextView>(R.id.ocrCredits)
            ocrCredits.text = prefs?.getCredits().toString()

            val list = OCRSharedPrefsHandler.INSTANCE.getHistoryList(this)
            if (list.isNotEmpty()) {
                noHistoryImg?.visibility = View.GONE
                noHistoryText?.visibility = View.GONE

                // A new layout manager and adapter are made on each call from the current history.
                // Tapping an item previews its image, and the copy action opens a text preview
                // with the extracted text and image.
                historyRecyclerView?.apply {
                    layoutManager = LinearLayoutManager(this@OCRActivity)
                    adapter =
                        OCRHistoryAdapter(
                            this@OCRActivity,
                            list,
                            onItemClick = { imageUri: Uri ->
                                ImagePreviewDialogFragment.newInstance(imageUri)
                                    .show(supportFragmentManager, "image_preview")
                            },
                            onCopyClick = { extractedText: String, imageUri: Uri ->
                                TextPreviewDialogFragment.newInstance(extractedText, imageUri)
                                    .show(supportFragmentManager, "text_preview")
                            })
                }

                Log.e("onCreate", "onCreate: list: $list")

                historyRecyclerView?.visibility = View.VISIBLE

                // The cast needs the ad frame's parent to be a ConstraintLayout. Tying the frame's
                // top to the list's bottom keeps the ad under the history.
                val ocrAdLayoutParams =
                    adFrameLayout?.layoutParams as ConstraintLayout.LayoutParams
                ocrAdLayoutParams.topToBottom = historyRecyclerView!!.id
                adFrameLayout?.layoutParams = ocrAdLayoutParams

            } else {
                noHistoryImg?.visibility = View.VISIBLE
                noHistoryImg?.setImageResource(R.drawable.no_history_found)
                noHistoryText?.visibility = View.VISIBLE
                historyRecyclerView?.visibility = View.INVISIBLE
            }

        } else {
            llOCRHeader!!.visibility = View.GONE

            val ocrAdLayoutParams = adFrameLayout?.layoutParams as ConstraintLayout.LayoutParams
            ocrAdLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET
            adFrameLayout?.layoutParams = ocrAdLayoutParams
        }

    } //onCreateOcrRecyclerView

    /**
     * Makes both buttons visible but transparent at their resting place, then raises them while
     * fading them in over 200 ms. The camera button rises 130 dp and the gallery button 200 dp, so
     * the gallery button ends above the camera button.
     */
    private fun openFabMenu() {
        isFabOpen = true

        // A negative translationY moves a view up, hence the minus signs below.
        val cameraTranslation = cameraFabButton!!.dpToPx(130f)
        val galleryTranslation = galleryFabButton!!.dpToPx(200f)

        // Show and animate camera FAB
        cameraFabButton!!.apply {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = 0f
            animate()
                .translationY(-cameraTranslation)
                .alpha(1f)
                .setDuration(200)
                .start()
        }

        // Show and animate gallery FAB
        galleryFabButton!!.apply {
            visibility = View.VISIBLE
            alpha = 0f
            translationY = 0f
            animate()
                .translationY(-galleryTranslation)
                .alpha(1f)
                .setDuration(200)
                .start()
        }
    } //openFabMenu

    /**
     * Reports the purchase flag to the server with the same credentials as getCredits and stores
     * the credit count it returns. Its flow and error handling mirror getCredits.
     */
    private fun queryPurchaseUpdateListener(isPurchased: Boolean) {
        coroutineScope.launch {
            val prefs = Preferences(this@OCRActivity)
            val userData = OCRUserDataHandler.INSTANCE.getUserData(this@OCRActivity)
            val ocrApi = RetrofitInstanceOCR(this@OCRActivity).api

            val repository = OCRRepository(ocrApi)
            val deviceInfo = OCRUtility.getDeviceInfo(this@OCRActivity)

            try {
                val result = repository.updateOcrSubscriptionOnServer(
                    prefs.getOCR(),
                    prefs.getOcrUserFireTk(),
                    deviceInfo["packageName"]!!,
                    deviceInfo["deviceName"]!!,
                    userData.userEmail,
                    isPurchased
                )

                withContext(Dispatchers.Main) {
                    when (result) {
                        is OCRApiResult.Success -> {
                            val creditsReceived = result.data.credit?.toInt()
                            Log.e(" createOrder", " updateOcrSubscriptionOnServer $creditsReceived")
                            this@OCRActivity.prefs?.setCredits(creditsReceived!!)
                            onCreateOcrRecyclerView()
                        }

                        is OCRApiResult.Error -> {
                            //Failure
                            Toast.makeText(
                                this@OCRActivity,
                                "updateOcrSubscriptionOnServer Failed!",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(" createOrder", "updateOcrSubscriptionOnServer Failed: ${e.message}")
            }
        }
    } //queryPurchaseUpdateListener

    /**
     * AdControllerProvider decides, through showAdIfDue, whether an interstitial is shown now;
     * this method only asks it.
     */
    private fun showDashBoardInterstitialAd() {
        val start = AdControllerProvider.getController(prefs, this)
        start.showAdIfDue()
    }

    /**
     * Turns the empty-state area into a loading view: it swaps in the loading image, hides the
     * list and sets the text. The image is forced to 90 dp square, for example 270 px at density
     * 3. The slider moves 75 dp up and back, 600 ms each way, and repeats until
     * stopLoadingProgress clears it.
     */
    private fun showLoadingProgress() {
        noHistoryImg?.setImageResource(R.drawable.loading_gif)

        if (historyRecyclerView?.visibility == View.VISIBLE) {
            historyRecyclerView?.visibility = View.GONE
        }

        slider?.visibility = View.VISIBLE
        noHistoryText?.text = "Extracting Text..."
        noHistoryText?.visibility = View.VISIBLE
        noHistoryImg?.visibility = View.VISIBLE

        val sizeInDp = 90
        val sizeInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, sizeInDp.toFloat(), noHistoryImg!!.context.resources.displayMetrics
        ).toInt()

        noHistoryImg!!.layoutParams = noHistoryImg!!.layoutParams.apply {
            width = sizeInPx
            height = sizeInPx
        }

        // toYDelta is negative, so the slider rises; REVERSE with INFINITE moves it up and down
        // without end.
        val translateAnim = TranslateAnimation(
            0f, 0f, 0f, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, -75f, resources.displayMetrics
            )
        ).apply {
            duration = 600L
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }

        slider?.startAnimation(translateAnim)
    }

    /**
     * Each crop writes to a new cache file named with a random UUID, so earlier crops are not
     * overwritten. Freestyle mode lets the user drag the crop box to any ratio. The result returns
     * under REQUEST_CROP_IMAGE.
     */
    private fun startCropNew(sourceUri: Uri) {

        val destinationFileName = "cropped_${UUID.randomUUID()}.jpg"
        val destinationUri = Uri.fromFile(File(cacheDir, destinationFileName))

        val options = UCrop.Options().apply {
            setFreeStyleCropEnabled(true)
        }

        OCRCrop.of(sourceUri, destinationUri).withOptions(options).start(this, REQUEST_CROP_IMAGE)
    }

    /**
     * Undoes showLoadingProgress for the text, image and slider. The list reappears only through a
     * following onCreateOcrRecyclerView, which getText calls.
     */
    fun stopLoadingProgress() {
        noHistoryText?.text = this.resources.getText(R.string.ocr_empty_message)
        noHistoryImg?.visibility = View.GONE
        slider?.visibility = View.GONE
        slider?.clearAnimation()
    }

    private fun toggleFabMenu() {
        if (isFabOpen) closeFabMenu()
        else openFabMenu()
    }

    /**
     * Shows the loading view, then uploads the cropped file from its path and handles the streamed
     * reply line by line on the UI thread. At the end, a Success saves fullText with the image
     * path to history if any text came, and an Error shows a toast; both stop the loading view and
     * redraw.
     */
    fun getText(uri: Uri) {
        showLoadingProgress()

        // uri.path must be a file path, which holds for the file URIs that startCropNew gives as
        // the crop destination.
        val file = File(uri.path!!)
        // Device info is read on the calling thread, before the coroutine starts.
        val deviceInfo = OCRUtility.getDeviceInfo(this)

        coroutineScope.launch {
            // fullText, isJson and jsonBuffer are touched only inside runOnUiThread and the final
            // main-thread block.
            val fullText = StringBuilder()
            var isJson = false
            val jsonBuffer = StringBuilder()

            try {
                val activity = this@OCRActivity
                val prefs = Preferences(activity)
                val userData = OCRUserDataHandler.INSTANCE.getUserData(activity)

                val ocrApi = RetrofitInstanceOCR(activity).api
                val repository = OCRRepository(ocrApi)

                // loginToken is filled from the device id in Preferences; a null user id or name
                // fails the !! and ends in the outer catch.
                val result = repository.getTextStreamed(
                    ocrKey = prefs.getOCR(),
                    ocrFirebaseToken = prefs.getOcrUserFireTk(),
                    packageName = deviceInfo["packageName"]!!,
                    deviceName = deviceInfo["deviceName"]!!,
                    userId = userData.userId!!,
                    userName = userData.userName!!,
                    userEmail = userData.userEmail,
                    loginToken = prefs.getDeviceId(),
                    imageFile = file,
                    onLineReceived = { line ->
                        runOnUiThread {
                            // A line starting with "Error", in any case, drops the text gathered
                            // so far and stops the spinner. Later lines are still processed, so
                            // text can build up again after this.
                            if (line.startsWith("Error", ignoreCase = true)) {
                                fullText.clear()
                                activity.stopLoadingProgress()
                                Toast.makeText(
                                    activity, "Operation Completed with Errors", Toast.LENGTH_LONG
                                ).show()
                                return@runOnUiThread
                            }
                            // Lines between the json markers carry the token and credit update
                            when {
                                // A start marker resets the buffer, so a repeated start drops any
                                // half-read block. Example: the lines ---json-start---,
                                // {"token":"abc", then "credit":"5"} and ---json-end--- build
                                // {"token":"abc","credit":"5"}, which stores token abc and 5
                                // credits.
                                line.contains("---json-start---") -> {
                                    isJson = true
                                    jsonBuffer.clear()
                                }

                                // An end marker counts only inside a block. Outside one, it falls
                                // through to the else branch and is treated as text.
                                line.contains("---json-end---") && isJson -> {
                                    isJson = false
                                    val jsonText = jsonBuffer.toString()
                                    try {
                                        val json = JSONObject(jsonText)
                                        // A JSON null can come back from optString as the text
                                        // null, which the check below skips, so the stored login
                                        // token is left unchanged.
                                        val token = json.optString("token", null)
                                        val prefs = Preferences(activity)

                                        if (!token.isNullOrBlank()) {
                                            if (token != "null") {
                                                prefs.setLoginToken(token)
                                            }
                                        }

                                        // credit must parse as a whole number. A value such as 5.0
                                        // or abc fails toIntOrNull, and the stored credits stay as
                                        // they were.
                                        val creditStr = json.optString("credit", null)
                                        if (!creditStr.isNullOrBlank()) {
                                            Log.e("getText credits", "getText credits: $creditStr")
                                            val credits =
                                                creditStr.toIntOrNull()
                                            if (credits != null) {
                                                Log.e("getText credits", "getText credits: $credits")
                                                prefs.setCredits(credits)
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Malformed JSON is only logged; token and credits keep
                                        // their earlier values.
                                        Log.e("Invalid JSON", "Invalid JSON: $jsonText")
                                    }

                                }

                                // Inside a block, each line is trimmed and appended with no
                                // separator, so the JSON text may span several lines.
                                isJson -> jsonBuffer.append(line.trim())
                                else -> {
                                    // Every text line, empty ones included, goes to
                                    // OCRResultHandler, while fullText keeps only non-empty lines,
                                    // each ended with a newline.
                                    OCRResultHandler.INSTANCE.deliverOCRText(line)
                                    if (line.isNotEmpty()) {
                                        fullText.append(line)
                                        fullText.append("\n")
                                    }
                                }
                            }
                        }
                    })

                withContext(Dispatchers.Main) {
                    when (result) {
                        is OCRApiResult.Success -> {
                            Log.e("OCR Response", "OCR Response: ${result.data}")

                            // History is saved only when some text came through. A successful but
                            // empty stream stops the spinner and shows the history at once.
                            if (fullText.toString().isNotEmpty()) {
                                OCRSharedPrefsHandler.INSTANCE.saveOCRTextAndImage(
                                    activity, fullText.toString(), uri.path!!
                                )

                                // After the history is saved, the loading view stays for one more
                                // second before the list is redrawn.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    activity.stopLoadingProgress()
                                    activity.onCreateOcrRecyclerView()
                                }, 1000)
                            } else {
                                activity.stopLoadingProgress()
                                activity.onCreateOcrRecyclerView()
                            }
                        }

                        is OCRApiResult.Error -> {
                            Log.e("OCR Error", "OCR Error: ${result.message}")
                            Toast.makeText(
                                activity, "OCR Failed: ${result.message}", Toast.LENGTH_SHORT
                            ).show()

                            activity.stopLoadingProgress()
                            activity.onCreateOcrRecyclerView()
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions from the request or from the main-thread block are only logged.
                Log.e("OCR", "Failed to process image: ${e.message}")
            }
        }
    } //getText

    /**
     * Routes the results of sign-in, interstitial, gallery, camera and crop. A gallery image is
     * copied into the cache and then cropped, a camera photo is cropped from cameraPhotoUri, and a
     * crop result goes to getText. Cancelled or failed image results are dropped without a
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.e("onActivityResult", "onActivityResult: resultCode:$resultCode")

        // The interstitial branch is checked first and only on RESULT_CANCELED; the image request
        // branches below are tested independently of this chain, whose request codes differ from
        // theirs.
        if (requestCode == SHOW_OCR_INTERSTITIAL && resultCode == Activity.RESULT_CANCELED) {

            showDashBoardInterstitialAd()

        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_OK) {
            // getResult throws ApiException when Google sign-in failed; only an account with an ID
            // token reaches firebaseAuthWithGoogle.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                val idToken = account.idToken
                firebaseAuthWithGoogle(idToken!!)
            } catch (e: ApiException) {

            }
        } else if (requestCode == RC_SIGN_IN && resultCode == RESULT_CANCELED) {
            // Cancelling hides the progress bar that googleSignIn showed.
            loginOcrProgress?.visibility = View.GONE
        }

        if (requestCode == REQUEST_IMAGE_PICK) {
            if (resultCode == Activity.RESULT_OK && data?.data != null) {
                val selectedUri = data.data!!
                val copiedUri = copyImageToCache(selectedUri)
                if (copiedUri != null) {
                    startCropNew(copiedUri)
                } else {
                    Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show()
                }
            }

        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // cameraPhotoUri is assigned in dispatchCameraIntent before the capture intent
                // starts, and onCreate restores it when the activity was recreated meanwhile.
                startCropNew(cameraPhotoUri)
            }

        } else if (requestCode == REQUEST_CROP_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                // UCrop.getOutput reads the cropped file's URI from the result; a null output is
                // skipped.
                val output = UCrop.getOutput(data)
                output?.let { croppedUri ->
                    getText(croppedUri)
                }
            }
        }
    }//onActivityResult

    /**
     * When logged in, a click on any registered view except fabNewOcr first toggles the action
     * menu, so a tap on the background or the list closes an open menu and opens a closed one.
     * fabNewOcr toggles the menu only with credits above 0 and otherwise opens
     * OcrSubscriptionScreen.
     */
    override fun onClick(view: View?) {
        Log.e("onClick", "onClick: p0: $view")
        val id = view?.id

        // Example: with the menu open, a camera tap toggles it closed here, and closeFabMenu below
        // runs the closing animation again.
        if (prefs?.getLoginToken()!!.isNotEmpty() && (id == null || id != R.id.fabNewOcr)) {
            toggleFabMenu()
        }

        when (id) {
            R.id.fabNewOcr -> {
                prefs?.let {
                    if (it.getCredits() > 0) {
                        toggleFabMenu()
                    } else {
                        this.startActivity(
                            Intent(
                                this, OcrSubscriptionScreen::class.java
                            )
                        )
                    }
                }
            }

            R.id.fabCamera -> {
                // An empty OCR key means no access token yet. The tap then requests one with the
                // stored Firebase token instead of opening the picker, and the user must tap
                // again.
                if (prefs?.getOCR()!!.isNotEmpty()) {
                    dispatchCameraIntent()
                } else {
                    OCRUtility.generateOCRAccessToken(this, prefs?.getOcrUserFireTk())
                }
                closeFabMenu()
            }

            R.id.fabGallery -> {
                if (prefs?.getOCR()!!.isNotEmpty()) {
                    dispatchPickImageIntent()
                } else {
                    OCRUtility.generateOCRAccessToken(this, prefs?.getOcrUserFireTk())
                }
                closeFabMenu()
            }

            R.id.deleteAll -> {
                deleteAllOcr()
            }
        }
    } //onClick

    /**
     * Order matters here: the layout is set before findViewById, prefs is created before any
     * method that reads it, and the views are found before onCreateOcrRecyclerView. The login
     * token then decides between the sign-in button and the new-scan button, and credits are
     * fetched only when logged in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_activity_layout)
        // Restores the camera target saved by onSaveInstanceState, so a capture that outlived the
        // activity can still be cropped.
        savedInstanceState?.getParcelable<Uri>("cameraPhotoUri")?.let { cameraPhotoUri = it }

        window.statusBarColor = ContextCompat.getColor(this, R.color.azerty_1_background)

        // On API 35 and newer, the toolbar gets 100 dp of extra height added to its height as read
        // at this point; at density 3 that is 300 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val ocrToolbar = findViewById<ConstraintLayout>(R.id.ocrToolbar)
            val marginInDp = 100
            val marginInPx = (marginInDp * resources.displayMetrics.density).toInt()
            val originalHeight = ocrToolbar.height
            val extraHeightForEdge = marginInPx + originalHeight
            Log.e("onCreate", "onCreate: extraHeightForEdge $extraHeightForEdge")
            val layoutParams = ocrToolbar.layoutParams

            layoutParams?.height = extraHeightForEdge

            ocrToolbar.layoutParams = layoutParams
        }

        // Registers this activity for the login, credit, purchase and deletion callbacks.
        OCRUserObject.INSTANCE.setListener(this)
        prefs = Preferences(this@OCRActivity)

        mainLayout = findViewById(R.id.mainLayout)

        noHistoryImg = findViewById(R.id.ocrNoHistoryImg)
        noHistoryText = findViewById(R.id.ocrNoHistoryText)
        historyRecyclerView = findViewById(R.id.recyclerOCRHistory)
        adFrameLayout = findViewById(R.id.ocrAdLayout)

        newFabButton = findViewById(R.id.fabNewOcr)
        cameraFabButton = findViewById(R.id.fabCamera)
        galleryFabButton = findViewById(R.id.fabGallery)

        labelCamera = findViewById(R.id.camera_label)
        labelGallery = findViewById(R.id.gallery_label)

        googleSignInOCR = findViewById<SignInButton>(R.id.googleSignInOCR)
        loginOcrProgress = findViewById(R.id.loginOcrProgress)

        slider = findViewById(R.id.slider)

        deleteAll = findViewById(R.id.deleteAll)

        // Background and list clicks are routed to onClick so they can toggle or close the action
        // menu.
        mainLayout?.setOnClickListener(this)
        historyRecyclerView?.setOnClickListener(this)

        newFabButton?.setOnClickListener(this)
        cameraFabButton?.setOnClickListener(this)
        galleryFabButton?.setOnClickListener(this)

        deleteAll?.setOnClickListener(this)

        if (prefs?.getLoginToken()!!.isNotEmpty()) {
            // Closes an open menu on list touches at most once per second. Returning false leaves
            // the touch unconsumed, so scrolling and item taps still work.
            historyRecyclerView?.setOnTouchListener { _, _ ->
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime
                    if (isFabOpen) {
                        closeFabMenu()
                    }
                }
                false
            }
        }

        if (prefs?.getLoginToken()!!.isEmpty()) {
            googleSignInOCR?.visibility = View.VISIBLE
            newFabButton?.visibility = View.GONE
            googleSignInOCR?.setOnClickListener {
                this.googleSignIn()
            }
        } else {
            newFabButton?.visibility = View.VISIBLE
            noHistoryText?.text = this.resources.getText(R.string.ocr_empty_message)
        }

        onCreateOcrRecyclerView()

        val subscribe = findViewById<Button>(R.id.ocrSubscribe)
        subscribe.setOnClickListener {
            this.startActivity(
                Intent(
                    this, OcrSubscriptionScreen::class.java
                )
            )
        }

        // The banner loads only when LatinIME.isFullVersion is false; onDestroy releases it.
        if (!LatinIME.isFullVersion) {
            ocrBannerAd = OcrBannerAd(adFrameLayout!!, this)
            ocrBannerAd?.loadBannerAd()
        }

        if (prefs?.getLoginToken()!!.isNotEmpty()) {
            getCredits()
        }

        // The monthly subscription check runs here whether or not the user is logged in.
        if (this.hasOneMonthPassed()) {
            checkIfSubsIsValidAndUpdateCredits()
        }

    } //onCreate

    /**
     * The lateinit cameraPhotoUri stays unset until the camera is used, so it is saved only when
     * initialized; reading it unset would throw.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::cameraPhotoUri.isInitialized) outState.putParcelable("cameraPhotoUri", cameraPhotoUri)
    }

    /**
     * Inflates menu_main; returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Releases the banner ad view created in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.cancel()
        ocrBannerAd?.destroyAdView()
    }

    /**
     * Only the purchase flag is forwarded; productType is not read.
     */
    override fun onOcrPurchaseUpdateReceived(isPurchased: Boolean, productType: String) {
        queryPurchaseUpdateListener(isPurchased)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation goes back through the dispatcher and closes the action menu.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                closeFabMenu()
                return true
            }

            // The settings item is consumed with no action.
            R.id.action_settings -> {
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        lifecycleScope.cancel()
    }

    /**
     * Both arguments go unread; each call switches the screen to the logged-in state.
     */
    override fun onUserLoginComplete(res: Boolean, statusCode: Int) {
        setUserLoginComplete()
    }

    /**
     * Hides the sign-in button and progress bar, shows the new-scan button and redraws; the redraw
     * shows the header once Preferences holds a login token.
     */
    fun setUserLoginComplete() {
        loginOcrProgress?.visibility = View.GONE
        googleSignInOCR?.visibility = View.GONE
        newFabButton?.visibility = View.VISIBLE
        noHistoryText?.text = this.resources.getText(R.string.ocr_empty_message)
        onCreateOcrRecyclerView()
    }

    /**
     * Redraws so the list and the empty state match the history after a deletion.
     */
    override fun userItemDeleted() {
        onCreateOcrRecyclerView()
    }

    private fun addItemAndShowRetry(uri: Uri) {}

}
