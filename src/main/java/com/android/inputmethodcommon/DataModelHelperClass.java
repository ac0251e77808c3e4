/*
 * Answers word lookups for a keyboard by combining three sources: a native routine that returns
 * roman-script suggestions, a bundled wordlist.json asset that suppresses those suggestions for
 * listed words, and a user suggestion database. A single shared instance is created through
 * getInstance, which must run first because it stores the static Context that the asset reader,
 * the database lookups and the dictionary field read. Database reads run on a throwaway
 * single-thread executor while the caller blocks, whereas inserts run on a new thread and report
 * through the static callback.
 */
package com.android.inputmethodcommon;

import app.common.NativeLibLoader;
import app.common.Logger;
import app.common.ResultCallback;
import app.common.SuggestionResult;

import android.content.Context;

import com.android.inputmethod.keyboard.BinaryDictionary;
import com.android.inputmethodcommon.userdatabase.UrduSuggestionsDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModelHelperClass {
    /**
     * Set only by the first getInstance call and null until then, so every asset or database
     * lookup depends on that call having happened.
     */
    private static Context context;
    private static DataModelHelperClass instance;


    private DataModelHelperClass() {
    }

    static Context getContext() {
        return context;
    }

    static {
        // Loads the native library when the class loads, before any instance can call
        // getRomanSuggestions.
        NativeLibLoader.load();
    }

    /**
     * Initialized during construction, so it sees the context that getInstance assigned just
     * before creating the instance.
     */
    BinaryDictionary dictionary = new BinaryDictionary(context);
    private native String[] getRomanSuggestions(String roman);

    public static ResultCallback callback;

    /**
     * Only the first call stores the callback and context and builds the instance; later calls
     * return the same instance and ignore both arguments.
     */
    public static DataModelHelperClass getInstance(Context context, ResultCallback resultCallback) {
        if (instance == null) {
            callback = resultCallback;

            try {
                DataModelHelperClass.context = context;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                instance = new DataModelHelperClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Words listed in the wordlist asset get an empty array, so they never produce native
     * suggestions.
     */
    private String[] lookupRomanSuggestions(String roman) {
        if (isWordInWordlist(roman)) {
            return new String[0];
        }
        return getRomanSuggestions(roman);
    }

    /**
     * Rereads and parses the whole asset on every call. Each listed word is lowercased and trimmed
     * but str is compared as given, so a listed " Kya " matches "kya" and never "Kya". Read or
     * parse errors give false.
     */
    private boolean isWordInWordlist(String str) {
        try {
            InputStream inputStream = context.getAssets().open("wordlist.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            bufferedReader.close();
            JSONObject jsonData = new JSONObject(stringBuilder.toString());
            JSONArray wordsArray = jsonData.getJSONArray("ListOfWords");
            for (int i = 0; i < wordsArray.length(); i++) {
                JSONObject wordObj = wordsArray.getJSONObject(i);
                String word = wordObj.getString("word");
                if (word.toLowerCase().trim().equals(str)) {
                    return true;
                }
            }
        } catch (IOException | JSONException e) {
        }

        return false;
    }

    private Boolean hasRomanSuggestions(String roman) {
        if (isWordInWordlist(roman)) {
            return false;
        }
        return getRomanSuggestions(roman).length > 0;
    }

    private static Object findWordObject(String targetWord) {
        return UrduSuggestionsDatabase.getInstance(context)
                .suggestionDao()
                .findByWord(targetWord);
    }

    private static Object findEntryObject(String roman) {
        return UrduSuggestionsDatabase.getInstance(context).suggestionDao().findByWord(roman);
    }

    /**
     * True when the word yields native suggestions and is not in the wordlist; otherwise the
     * answer comes from the blocking database lookup.
     */
    public Boolean isWordKnown(String targetWord) {
        Boolean isPresentInBinaryDict = hasRomanSuggestions(targetWord);

        return !isPresentInBinaryDict ? isWordInDatabase(targetWord) : true;
    }

    /**
     * Saves a word only when the typed value is unknown and the target word is non-empty with no
     * ASCII letter, so a target of "abc" is refused. The outcome reaches the caller only through
     * callback, and the returned value is true in every case.
     */
    public Boolean insertWordData(long timestamp, int typedWordCkWordList, String targetWord, String originalWord, String userTypedValue) {
        boolean wordIsEnglish = targetWord.matches(".*[a-zA-Z]+.*");
        if (!isWordKnown(userTypedValue) && !targetWord.equals("") && !wordIsEnglish ) {
            Thread backgroundThread = new Thread() {
                public void run() {
                    try {
                        userdict.DictionaryEntry item = new userdict.DictionaryEntry(System.currentTimeMillis(), userTypedValue.trim(), targetWord.trim(), originalWord.trim(), 1, Logger.currentDate());
                        UrduSuggestionsDatabase.getInstance(getContext()).suggestionDao().insert(item);
                        callback.onResult(true);
                    } catch (Exception e) {
                        callback.onResult(false);
                    }
                }
            };
            backgroundThread.start();
        } else {
            // Refusals are reported at once on the calling thread, while accepted inserts report
            // later from the background thread.
            callback.onResult(false);
        }

        return true;
    }

    /**
     * The key is lowercased for both the check and the insert, and originalWord gets four commas
     * appended, so a suggestion "x" is stored as "x,,,,".
     */
    public void addWordIfMissing(String string, String suggestion) {
        if (!isWordInDatabase(string.toLowerCase())) {
            insertWordData(System.currentTimeMillis(), 1, suggestion, suggestion + ",,,,", string.toLowerCase());
        }
    }


    /**
     * A fresh executor per call runs the query while this thread waits; a missing row, a failed
     * query or an interruption all give false, and the executor is shut down on each path.
     */
    public Boolean isWordInDatabase(String string) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Object> lookup = executor.submit(() -> findWordObject(string));
        try {
            Object row = lookup.get();
            final boolean result = row != null;
            executor.shutdown();
            return result;
        } catch (ExecutionException e) {
            e.printStackTrace();
            executor.shutdown();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            executor.shutdown();
            return false;
        }
    }


    // Retries with the first half of the word until suggestions are found or the word is empty
    public SuggestionResult getSuggestionResult(String userWord) {
        String[] romanSuggestions = lookupRomanSuggestions(userWord);
        if (romanSuggestions.length > 0) {
            // The first two elements of the joined result become the target and original words.
            String[] parsedObject = Logger.joinArray(romanSuggestions);
            SuggestionResult suggestionResult = new SuggestionResult();
            suggestionResult.setType(1);
            suggestionResult.setWord(userWord);
            suggestionResult.setSource(4);
            suggestionResult.setTargetWord(parsedObject[0]);
            suggestionResult.setOriginalWord(parsedObject[1]);
            return suggestionResult;
        } else if ((userWord.length()) == 0) {
            String[] parsedObject = Logger.joinArray(romanSuggestions);
            SuggestionResult suggestionResult = new SuggestionResult();
            suggestionResult.setType(1);
            suggestionResult.setWord(userWord);
            suggestionResult.setSource(4);
            suggestionResult.setTargetWord(parsedObject[0]);
            suggestionResult.setOriginalWord(parsedObject[1]);
            return suggestionResult;
        }
        // Worked halving: "pakistan" with no suggestions retries with "paki", then "pa", "p", and
        // finally "" because 1/2 is 0, where the empty-word branch ends the recursion.
        return getSuggestionResult(userWord.substring(0, userWord.length() / 2));
    }

    /**
     * Native suggestions produce an entry with placeholder timestamp 1 and frequency 1; otherwise
     * the user database is consulted.
     */
    public userdict.DictionaryEntry getSuggestionEntry(String userWord) {
        String[] romanSuggestions = lookupRomanSuggestions(userWord);
        if (romanSuggestions.length > 0) {
            String[] parsedObject = Logger.joinArray(romanSuggestions);
            userdict.DictionaryEntry suggestionEntry = new userdict.DictionaryEntry();
            suggestionEntry.setTimestamp(1L);
            suggestionEntry.setUserTypedWord(userWord);
            suggestionEntry.setFrequency(1);
            suggestionEntry.setTargetWord(parsedObject[0]);
            suggestionEntry.setOriginalWord(parsedObject[1]);
            return suggestionEntry;
        }
        return lookupEntry(userWord);
    }

    /**
     * Uses the same blocking executor pattern as isWordInDatabase, returning null when the query
     * fails or the wait is interrupted.
     */
    public userdict.DictionaryEntry lookupEntry(String word) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Object> lookup = executor.submit(() -> findEntryObject(word));
        try {
            userdict.DictionaryEntry dictionaryEntry = (userdict.DictionaryEntry) lookup.get();
            executor.shutdown();
            return dictionaryEntry;
        } catch (ExecutionException e) {
            e.printStackTrace();
            executor.shutdown();
            return null;
        } catch (InterruptedException e) {
            e.printStackTrace();
            executor.shutdown();
            return null;
        }
    }

}
