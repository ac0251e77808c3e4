/*
 * Drives the keyboard's poetry search panel: text typed in the search field is debounced by 1.5
 * seconds, then sent to a poetry repository on an IO coroutine, and the results are shown in a
 * RecyclerView on the main thread. The three tabs store the search type in the companion object
 * and then re-set the field's own text. That fires the watcher again, so the current word is
 * searched with the new type. The adapter reports scroll positions through onItemPositionChanged,
 * which asks for the next page, and pages after the first are appended to the current results. A
 * companion loading flag, shared by all instances, stops a page or token request from starting
 * while another is running. initializeAllViewsInLayout must run before anything shows or hides the
 * progress bar.
 */
package com.android.inputmethod.keyboard.poetry

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.instantmessage.InstantMessageView
import com.android.inputmethod.keyboard.ocr.OCRUtility
import com.android.inputmethod.keyboard.poetry.dataclasses.Poem
import com.android.inputmethod.keyboard.poetry.dataclasses.SearchPoemsRequest
import com.android.inputmethod.keyboard.poetry.dataclasses.TAResponse

import app.common.Logger
import utils.PoemKeys
import app.common.Preferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InitializePoetryModule (
    var poetryRecyclerView: RecyclerView?,
    private var endTab: TextView,
    private var startTab: TextView,
    private var containsTab: TextView,
    var mLatinIME: Context,
    private var editTextPoetrySearch: EditText,
    var search_poetry_panel: LinearLayout,
    var keyboardSwitcher: KeyboardSwitcher
) : PoemRecyclerViewAdapter.ItemClickListener , PoemRecyclerViewAdapter.ItemPositionListener,
    IsServerRequestLoading {

    private val TAG = InitializePoetryModuleKt.getTAG()

    /**
     * Parent of every coroutine this instance launches, so cancelling it in onDestroy stops all
     * searches and token requests together.
     */
    private val job = Job()
    /**
     * Network calls run on IO, and each result is handed back to the main thread with withContext
     * before any view is touched.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Main-thread handler that holds the pending debounced search runnable.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var poetryProgressBar: ProgressBar
    /**
     * Placeholder with no items; the first page of every new search replaces it, and onItemClick
     * reads poem data from whichever adapter is stored here.
     */
    private var poemsAdaptor: PoemRecyclerViewAdapter? = PoemRecyclerViewAdapter(ArrayList(),mLatinIME)
    /**
     * Current result page, reset to 1 by every tab switch and overwritten by the server's
     * currentPage after each successful search.
     */
    var page = 1
    private var runnable: Runnable? = null
    /**
     * Only the latest search or page coroutine is kept, so a new first-page search can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * Poems collected so far for the current word; later pages are appended to it.
     */
    var poetrySearch: MutableList<Poem>? = null
    private var poetryAll: List<Poem>? = null
    private var popupWindow: PopupWindow? = null

    /**
     * Returns true if any ASCII Latin letter appears anywhere, so "abc" and "x1" both match, while
     * text made only of digits or other scripts does not.
     */
    private fun containsEnglishWord(word: String): Boolean {
        val regex = Regex("[a-zA-Z]+")
        return regex.containsMatchIn(word)
    }

    /**
     * Clearing the reference after dismissal means a closed popup is never dismissed twice.
     */
    private fun dismissPopup() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * INVISIBLE keeps the bar's layout space. It throws if initializeAllViewsInLayout has not yet
     * set the lateinit bar.
     */
    fun hideProgress() {
        TAG
        poetryProgressBar.visibility = View.INVISIBLE
    }

    private fun searchForStanza(searchedWord: String, pageNumber: Int = 1) {

        val at = Preferences(mLatinIME).at
        val poetKey = PoemKeys.getInstance().key
        val androidId = Settings.Secure.getString(mLatinIME.contentResolver, Settings.Secure.ANDROID_ID)
        // Only a non-empty word replaces the remembered word that paging reuses, and this happens
        // before the Latin-letter check below.
        if (searchedWord != "")
            Companion.searchedWord = searchedWord
        // Empty text or text with Latin letters sends no request; the list is cleared by setting a
        // fresh empty adapter.
        if (searchedWord.isEmpty() || containsEnglishWord(searchedWord)) {
            hideProgress()
            poetryRecyclerView?.adapter = PoemRecyclerViewAdapter(arrayListOf(),mLatinIME)
            return
        }
        // Throws if the poem key or the device's ANDROID_ID is null. The request uses the search
        // type that the last tab switch stored in the companion object.
        val poetryRequestObject = SearchPoemsRequest(poetKey!!, androidId!!, 30, pageNumber, searchedWord,
            searchType
        )
        // A page request while another request is in flight is a no-op; the companion flag is
        // shared by every instance. A new search (page 1) cancels this instance's running search
        // or page request, so no page of the old word is added after it.
        if (!isLoading || pageNumber == 1) {
            // Cancelling first keeps a slower, older response from being written into the list
            // after the newer one.
            searchJob?.cancel()
            searchJob = coroutineScope.launch {
                isServerRequestInProgress(true)
                val repo = PoetryRepository(RetrofitInstance(mLatinIME).api)
                // The stored access token must be non-null at this point, or the coroutine throws.
                val result = repo.searchInPoemStanzaByType(at!!, poetryRequestObject)
                withContext(Dispatchers.Main) {
                    when (result) {
                        is ApiResult.Success -> {
                            var at = result.data.at
                            TAG
                            "searchForStanza: at: $at"
                            // The response token is saved only when it is present, so a response
                            // without one keeps the token already stored.
                            if (!at.isNullOrEmpty()) {
                                TAG
                                "searchForStanza: at isNotEmpty: $at"
                                Preferences(mLatinIME).setAt(at)
                            }
                            // The page counter follows what the server reports, not the number
                            // that was requested.
                            page = result.data.currentPage
                            if (page > 1) {
                                if (poetrySearch == null)
                                    poetrySearch = mutableListOf()
                                poetrySearch?.let {
                                    it.addAll(result.data.poems)
                                    // The inserted range is worked out after the add: with 30
                                    // poems already shown and 30 new ones, positions 30 to 59 are
                                    // reported as inserted.
                                    poetryRecyclerView?.adapter?.notifyItemRangeInserted(
                                        it.size - result.data.poems.size,
                                        result.data.poems.size
                                    )
                                }
                            }
                            else {
                                // Page 1 replaces the whole list and builds a new adapter around
                                // it.
                                poetrySearch = result.data.poems
                                setDataAndUpdateRcView(poetrySearch!!)
                            }
                            isServerRequestInProgress(false)
                            hideProgress()
                        }

                        is ApiResult.Error -> {
                            TAG
                            "Error: ${result.message}"
                            mLatinIME?.let {
                                Toast.makeText(
                                    it,
                                    "at: search: ${result.message}",
                                    Toast.LENGTH_LONG
                                ).show()
                                // On an error the list is emptied, so results from an earlier word
                                // do not remain on screen.
                                poetryRecyclerView?.adapter = PoemRecyclerViewAdapter(arrayListOf(),mLatinIME)
                            }
                            isServerRequestInProgress(false)
                            hideProgress()
                        }

                        is ApiResult.Loading -> {
                            // In the Loading branch the loading flag and the progress bar stay as
                            // they are.
                            Log.d(TAG, "Loading...")
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call creates a new adapter and layout manager and registers this class for both item
     * clicks and position reports, which drive onItemClick and paging.
     */
    fun setDataAndUpdateRcView(poemList: MutableList<Poem>) {
        this.poemsAdaptor = PoemRecyclerViewAdapter(poemList,mLatinIME)
        poemsAdaptor?.setClickListener(this)
        poemsAdaptor?.setItemPositionListener(this)
        poetryRecyclerView?.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(mLatinIME)
            adapter = poemsAdaptor
        }
    }

    private fun showCustomPopup(anchorView: View, value: String) {
        val inflater = LayoutInflater.from(mLatinIME)
        // Inflated without a parent, so the popup's own WRAP_CONTENT size applies.
        val popupView = inflater.inflate(R.layout.tpl_poem_popup, null)
        val textView = popupView.findViewById<TextView>(R.id.tv_SelectedPoem)
        textView.text = value
        val copyButton = popupView.findViewById<ImageView>(R.id.btnCopyPoem)
        // Copying puts the stanza text on the message helper, closes the popup and then tells the
        // keyboard switcher that a poem was copied.
        copyButton.setOnClickListener {
            InstantMessageView.messageHelper.copyText(textView.text as String)
            dismissPopup()
            keyboardSwitcher.onPoemCopied()
        }
        popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        popupWindow?.apply {
            isOutsideTouchable = true
            elevation = 8.0f
        }
        val location = IntArray(2)
        anchorView.getLocationOnScreen(location)
        val anchorWidth = anchorView.width
        val anchorHeight = anchorView.height
        val x = anchorWidth / 2f
        val y = anchorHeight / 2f
        // With no gravity, the offsets are a quarter of the anchor's width and half its height
        // plus the popup's measured height at this point; for example, an anchor 1080 by 600 gives
        // x = 270 and y = 300 plus that height.
        popupWindow?.showAtLocation(
            anchorView,
            Gravity.NO_GRAVITY,
            x.toInt() / 2,
            (y.toInt() + popupView.measuredHeight)
        )
    }

    /**
     * Joins the two stanza lines with a newline and anchors the popup to the binding's poetry
     * list.
     */
    private fun showPoemDialog( line1: String, line2: String) {
        val value = "$line1\n$line2"
        val anchorView = KeyboardSwitcher.getKeyboardBinding().poetryRecyclerView
        showCustomPopup(anchorView,value)
    }

    private fun showProgress() {
        poetryProgressBar.visibility = View.VISIBLE
        TAG
    }

    private fun switchToEndTab() {
        page = 1
        Companion.searchType = "end"
        // The indicator moves to the container's start padding, and the left padding is used when
        // the start padding is 0.
        var width =
            if (KeyboardSwitcher.tabContainer.paddingStart == 0){
                KeyboardSwitcher.tabContainer.paddingLeft }
            else{
                KeyboardSwitcher.tabContainer.paddingStart }
        KeyboardSwitcher.tabIndicator.animate().x(width.toFloat()).setDuration(100)
        endTab.setTypeface(null, Typeface.BOLD)
        startTab.setTypeface(null, Typeface.NORMAL)
        containsTab.setTypeface(null, Typeface.NORMAL)
        // Setting the field to its own text triggers the watcher, so the current word is searched
        // again with the new type after the debounce.
        editTextPoetrySearch.setText(editTextPoetrySearch.editableText)
    }

    private fun switchToStartTab() {
        page = 1
        Companion.searchType = "start"
        // The indicator's x becomes the start tab's width, which places it just after that tab.
        var width = startTab.width
        endTab.setTypeface(null, Typeface.NORMAL)
        startTab.setTypeface(null, Typeface.BOLD)
        containsTab.setTypeface(null, Typeface.NORMAL)
        KeyboardSwitcher.tabIndicator.animate().x(width.toFloat()).setDuration(100)
        editTextPoetrySearch.setText(editTextPoetrySearch.editableText)
    }

    private fun switchToContainsTab() {
        page = 1
        Companion.searchType = "contains"
        var width = if (KeyboardSwitcher.tabContainer.paddingEnd==0){
            KeyboardSwitcher.tabContainer.paddingRight }
        else{
            KeyboardSwitcher.tabContainer.paddingEnd }
        // Example: start tab 300, contains tab 300 and end padding 40 give an indicator x of 300 +
        // 300 - 20 = 580.
        val combinedWidth = startTab.width  + containsTab.width  - ( width / 2 )
        endTab.setTypeface(null, Typeface.NORMAL)
        startTab.setTypeface(null, Typeface.NORMAL)
        containsTab.setTypeface(null, Typeface.BOLD)
        KeyboardSwitcher.tabIndicator.animate().x(combinedWidth.toFloat()).setDuration(100)
        editTextPoetrySearch.setText(editTextPoetrySearch.editableText)
    }

    /**
     * Clearing the text and then switching tabs sets the field twice; the second watcher call
     * cancels the first runnable, so only one empty search runs. After 1.5 seconds it clears the
     * list and hides the progress bar.
     */
    fun clearAllViews(){
        editTextPoetrySearch.setText("")
        switchToContainsTab()
        hideProgress()
    }
    /**
     * The device name sent is "deviceName, osVersion". The request is skipped entirely while
     * another request is in flight. On success the returned token is saved for later searches, and
     * on error the switcher is told the message and a toast shows it.
     */
    fun generateTA(context: Context, pkta: String) {
        val deviceInfo = OCRUtility.getDeviceInfo(context)
        val deviceName = deviceInfo["deviceName"].toString()
        val osVersion = deviceInfo["osVersion"].toString()
        val androidVersion = "$deviceName, $osVersion"
        val deviceId = deviceInfo["deviceId"]
        val packageName = deviceInfo["packageName"]
        val taResponseClass = TAResponse(
            deviceId = deviceId,
            deviceName = androidVersion,
            app_name = packageName,
            pkta = pkta
        )
        val spTa = Preferences(mLatinIME)
        if (!isLoading) {
            // This coroutine is not stored in searchJob, so a new search does not cancel it; only
            // onDestroy does.
            coroutineScope.launch {
                isServerRequestInProgress(true)
                val repo = PoetryRepository(RetrofitInstance(mLatinIME).api)
                val result = repo.getTA(taResponseClass)
                withContext(Dispatchers.Main) {

                    when (result) {
                        is ApiResult.Success -> {
                            val taResult = result.data
                            "generateTA: ${taResult.at}"
                            spTa.setAt(taResult.at)
                            isServerRequestInProgress(false)
                        }

                        is ApiResult.Error -> {
                            "Error: ${result.message}"
                            keyboardSwitcher.onTokenError(result.message)
                            mLatinIME?.let {
                                Toast.makeText(
                                    it,
                                    "at: AT: ${result.message}",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            isServerRequestInProgress(false)
                        }

                        is ApiResult.Loading -> {
                            mLatinIME?.let {
                                Toast.makeText(
                                    it,
                                    "at: AT: Loading",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }

    fun initializeAllViewsInLayout() {
        // Sets the lateinit progress bar, so this call must come before showProgress, hideProgress
        // or clearAllViews.
        poetryProgressBar = KeyboardSwitcher.getKeyboardBinding().poetryContainer.findViewById(R.id.poetryProgressBar)

        endTab.setOnClickListener { switchToEndTab() }
        startTab.setOnClickListener { switchToStartTab() }
        containsTab.setOnClickListener { switchToContainsTab() }

        editTextPoetrySearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty())
                    hideProgress()

                // Each edit drops the pending search and schedules a new one, so only the text
                // present 1.5 seconds after the last edit is searched.
                runnable?.let { handler.removeCallbacks(it) }
                // Debounce: search only after typing pauses
                runnable = Runnable {
                    showProgress()
                    // The field's live Editable is read when the runnable runs, so it gives the
                    // current text rather than the text at the time of the edit.
                    var searchedText = s.toString()
                    if (searchedText.isNotEmpty()) {
                        val l = searchedText.length
                        val s1 = searchedText.substring(0, l)
                        val s2 = searchedText.substring(l)
                        // Only trailing whitespace is removed, because the first part is the whole
                        // string and the second is empty: "abc  " becomes "abc", leading spaces
                        // stay, and a string of only spaces becomes empty, which clears the list.
                        searchedText = s1.replace("\\s+$".toRegex(), "") + s2
                    }
                    searchForStanza(searchedText)
                }
                handler.postDelayed(runnable!!, 1500)
            }
        })
    }

    override fun isServerRequestInProgress(isLoading: Boolean) {
        TAG
        "isServerRequestInProgress: $isLoading "
        // Writes the companion flag, so one instance's request also blocks page and token requests
        // in every other instance.
        Companion.isLoading = isLoading
    }


    companion object {
        /**
         * Shared by every instance and set inside the IO coroutine once the request starts.
         */
        var isLoading = false
        var searchType = "contains"
        /**
         * Last non-empty word searched; page requests reuse it, since they have no text of their
         * own.
         */
        var searchedWord = ""
    }

    fun onDestroy() {
        // Once the parent job is cancelled, later launches on this scope do no work, so this
        // instance cannot search again.
        job.cancel()
        // The cancelled request never reports its end, so the next panel could not search.
        isServerRequestInProgress(false)
    }

    override fun onItemClick(view: View?, position: Int) {
        // Only taps on the stanza text act. The poem is read from the adapter kept in
        // poemsAdaptor, and a missing line is shown as the text "null".
        when (view?.id) {
            R.id.StanzaTextView -> {
                TAG
                "StanzaTextView clicked at position: $position"
                if (poemsAdaptor?.itemList != null) {
                    val line1 = poemsAdaptor?.itemList?.get(position)?.line_1
                    val line2 = poemsAdaptor?.itemList?.get(position)?.line_2
                    val poetId = poemsAdaptor?.itemList?.get(position)?.poet_id
                    val poemID = poemsAdaptor?.itemList?.get(position)?.poem_key
                    TAG
                    "onItemClick: poemID: $poemID poetID: $poetId"
                    // Without poetry access the popup is not shown, and the switcher is told that
                    // access was denied instead.
                    if (Logger.hasPoetryAccess(mLatinIME)) {
                        showPoemDialog(line1 ?: "null", line2 ?: "null")
                    }else {
                        keyboardSwitcher.onPoemAccessDenied()
                    }
                }
            }

            else -> {
                TAG
                "Other view clicked at position: $position"
            }
        }
    }

    override fun onItemPositionChanged(position: Int, poems: List<Poem>?) {
        // Load the next page when the list is scrolled near its end
        val loadMorePosition = poems!!.size - 10
        // Example: with 30 poems, reaching position 20 requests page 2; with 60 poems, position 50
        // requests page 3. Lists of 20 or fewer never page, and a null list throws.
        if (position > 10 && position == loadMorePosition) {
            page += 1
            StringBuilder().append("onItemPositionChanged: request new page: $page")
            showProgress()
            // The page number is increased before the call. If another page request is still
            // running, searchForStanza ignores this one.
            searchForStanza(Companion.searchedWord,page)
        }
    }
}
