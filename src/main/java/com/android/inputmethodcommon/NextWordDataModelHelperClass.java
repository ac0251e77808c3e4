/*
 * Serves next-word suggestions from a Realm database shipped as an app asset. A lazily created
 * singleton copies the asset into the app's files directory on first construction, opens a Realm
 * with that file name, and then answers lookups. Each lookup goes from a word to its row in
 * words_freq, then to its follow-up pairs in two_words_id_freq ranked by frequency, and back to
 * words_freq for the follow-up text. getInstance must receive a Context before any lookup because
 * the constructor reads the static context.
 */
package com.android.inputmethodcommon;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class NextWordDataModelHelperClass {
    byte[] bytesKey = new byte[64];
    private static NextWordDataModelHelperClass instance = null;
    private static String TAG = "DATA MODEL HELPER CLASS";
    /**
     * Set only on the first getInstance call; later Contexts are ignored because the instance
     * already exists.
     */
    private static Context context;
    private Realm realm;
    public static DatabaseListner ObjListner;

    private NextWordDataModelHelperClass() {
        Log.e(TAG, "DataModelHelperClass constructor..");
        InputStream ims = null;
        AssetManager assetManager = context.getAssets();
        try {
            ims = assetManager.open("NextWordRealmDatabase.realm");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The copy runs before Realm opens, so that the Realm of this name in the default files
        // directory already holds the bundled data; an existing copy is kept, so a changed asset
        // does not replace it.
        copyBundledRealmFile(ims, "NextWordRealmDatabase.realm");
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("NextWordRealmDatabase.realm")
                .modules(new EasyUrduModuleNextWord())
                .build();
        realm = Realm.getInstance(config);
    }

    public static NextWordDataModelHelperClass getInstance(Context mThemeContext) {
        if (instance == null) {
            context = mThemeContext;
            instance = new NextWordDataModelHelperClass();
            Log.e(TAG, "DataModelHelperClass creating instance..");
        }
        Log.e(TAG, "DataModelHelperClass returning instance..");
        return instance;
    }

    /**
     * Returns up to five follow-up words, most frequent first, or null when the trimmed word is
     * unknown or none of its pairs resolve. For example, with eight pairs sorted by freq, it
     * returns the first five whose word2_id has a words_freq row, and pairs without a row are
     * skipped without counting.
     */
    public ArrayList<String> getNextWordDetailFromDB(String word) {
        words_freq resultRoman = realm.where(words_freq.class)
                .equalTo("word", word.trim()).findFirst();
        if (resultRoman != null) {
            RealmResults<two_words_id_freq> pairs = realm.where(two_words_id_freq.class)
                    .equalTo("word1_id", resultRoman.getId())
                    .findAllSorted("freq", Sort.DESCENDING);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < pairs.size(); i++) {
                words_freq nextWord = realm.where(words_freq.class)
                        .equalTo("id", pairs.get(i).getWord2_id()).findFirst();
                if (nextWord != null) {
                    list.add(nextWord.getWord());
                }
                if (list.size() >= 5) {
                    break;
                }
            }
            if (list.size() == 0) {
                list =  null;
            }
            return list;
        }
        return null;
    }

    /**
     * Copies the stream to the files directory once; returns the path, or null on an I/O error,
     * which deletes the partial copy so that the next start copies again. If the target already
     * exists the stream is not read.
     */
    private String copyBundledRealmFile(InputStream inputStream, String outFileName) {
        try {
            File file = new File(context.getFilesDir(), outFileName);
            if (!file.exists()) {
                OutputStream outputStream = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, bytesRead);
                }
                outputStream.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            new File(context.getFilesDir(), outFileName).delete();
        }
        return null;
    }
}
