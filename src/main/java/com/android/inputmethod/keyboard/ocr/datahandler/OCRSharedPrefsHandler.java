/*
 * Keeps the OCR history as one JSON array of OcrHistoryItem (image path plus extracted text) under
 * a single key in a private SharedPreferences file. Every operation reads and parses the whole
 * list with Gson, changes it in memory, and writes the whole list back with apply(). A missing or
 * blank value reads as an empty list. Saving puts the newest entry first and drops older entries
 * with the same text. Deleting removes the entries that match on both path and text.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.inputmethod.keyboard.ocr.dataclass.OcrHistoryItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class OCRSharedPrefsHandler {
    @NotNull
    public static final OCRSharedPrefsHandler INSTANCE = new OCRSharedPrefsHandler();
    private static final String PREFS_NAME = "ocr_text_history_prefs";
    private static final String HISTORY_KEY = "string_list_key";

    private OCRSharedPrefsHandler() {}

    /**
     * Opens the same file on every call; MODE_PRIVATE keeps it readable only by this app.
     */
    private final SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final void deleteAllOcrHistory(@NotNull Context context) {
        SharedPreferences prefs = INSTANCE.getPrefs(context);
        // Removing the key is the same as an empty history for every reader here.
        Intrinsics.checkNotNull(prefs);
        //Clear a stored string list by key
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(HISTORY_KEY);
        editor.apply();
        // Toast needs a thread with a Looper, so this method must run on the main thread.
        Toast.makeText(context, "All OCR history deleted", Toast.LENGTH_SHORT).show();
    }

    public final void deleteHistoryItem(@NotNull Context context, @NotNull OcrHistoryItem itemToDelete) {
        SharedPreferences prefs = INSTANCE.getPrefs(context);
        String json = prefs.getString(HISTORY_KEY, null);

        if (json == null || StringsKt.isBlank(json)) {
            return; // nothing stored yet
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<OcrHistoryItem>>() { }.getType();
            // The TypeToken's anonymous subclass keeps the element type at runtime, so Gson builds
            // OcrHistoryItem objects rather than generic maps.
            List<OcrHistoryItem> list = gson.fromJson(json, type);
            new StringBuilder().append("deleteHistoryItem: list ").append(list);
            // Remove the matching item
            int itemToSize = list.size();
            new StringBuilder().append("deleteHistoryItem: list ").append(itemToSize);
            Iterable items = (Iterable) list;
            Collection remaining = new ArrayList();
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                OcrHistoryItem item = (OcrHistoryItem) element;
                String itemToDeleteCachePath = itemToDelete.getCacheImagePath();
                new StringBuilder().append("deleteHistoryItem: itemToDelete ").append(itemToDeleteCachePath);
                new StringBuilder().append("deleteHistoryItem: ").append(item.getCacheImagePath());
                new StringBuilder().append("deleteHistoryItem: ").append(item.getExtractedText());
                new StringBuilder().append("deleteHistoryItem: itemToDelete ").append(itemToDelete.getExtractedText());
                // An entry is dropped only when both its image path and its text equal those of
                // itemToDelete, and every such entry goes. For example, with (a, "hi") and (b,
                // "hi") stored, deleting (a, "hi") keeps (b, "hi").
                if (!(Intrinsics.areEqual(item.getCacheImagePath(), itemToDelete.getCacheImagePath()) && Intrinsics.areEqual(item.getExtractedText(), itemToDelete.getExtractedText()))) {
                    remaining.add(element);
                }
            }
            List updatedList = (List) remaining;
            int updatedListSize = updatedList.size();
            new StringBuilder().append("deleteHistoryItem: updatedList ").append(updatedListSize);
            // Save updated list
            Intrinsics.checkNotNull(prefs);
            SharedPreferences.Editor editor = prefs.edit();
            // The filtered list is written back even when nothing matched.
            editor.putString(HISTORY_KEY, gson.toJson(updatedList));
            editor.apply();

        } catch (Exception e) {
            // A stored value of JSON null parses to null, so list.size() throws and lands here.
            // Nothing is written on this path, so the stored value stays as it was.
            e.printStackTrace();
        }
    }

    @NotNull
    public final List<OcrHistoryItem> getHistoryList(@NotNull Context context) {
        SharedPreferences prefs = INSTANCE.getPrefs(context);
        String json = prefs.getString(HISTORY_KEY, null);
        List list;
        // On success, the parsed list is returned newest first, the order saveOCRTextAndImage
        // stores it in. Both empty-result paths return Kotlin's emptyList, which cannot be
        // modified.
        if (json != null && !StringsKt.isBlank(json)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<OcrHistoryItem>>(){}.getType();
                list = gson.fromJson(json, type);
                // A stored JSON null parses to null; the check throws, and the catch turns it into
                // an empty list.
                Intrinsics.checkNotNull(list);
            } catch (Exception e) {
                return CollectionsKt.emptyList();
            }
        } else {
            return CollectionsKt.emptyList();
        }
        return list;
    }

    public final void saveOCRTextAndImage(@NotNull Context context,@NotNull String extractedText,@NotNull String imageUriPath) {
        SharedPreferences prefs = INSTANCE.getPrefs(context);
        String json = prefs.getString(HISTORY_KEY, null);

        List list;
        if (json == null || StringsKt.isBlank(json)) {
            list = new ArrayList();
        } else {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<List<OcrHistoryItem>>() { }.getType();
                list = gson.fromJson(json, type);
                Intrinsics.checkNotNull(list);
            } catch (Exception e) {
                // A corrupt or null stored value is discarded here, so this save overwrites it
                // with a one-item history.
                list = new ArrayList();
            }
        }

        // Drop earlier entries with the same text
        CollectionsKt.removeAll(list, item -> hasSameText((OcrHistoryItem) item, extractedText));

        // Add to top of list
        list.add(0, new OcrHistoryItem(imageUriPath, extractedText));

        // Save updated list
        prefs.edit().putString(HISTORY_KEY, new Gson().toJson(list)).apply();
    }

    /**
     * Matching ignores the image path. Saving "hello" with a new image removes the old "hello"
     * entry and inserts the new one at index 0, so each text appears once, paired with its latest
     * path.
     */
    private static final boolean hasSameText(OcrHistoryItem item, String extractedText) {
        return Intrinsics.areEqual(item.getExtractedText(), extractedText);
    }
}
