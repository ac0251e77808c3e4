package com.zenlator.easyurdu.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlator.easyurdu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Urdu words for direct typing, most used first, and the words that follow a word. Built from a
 * word list that ships with the app (a line: a word, or a word, a tab and its next words); the
 * keyboard adds the words it learns.
 */
public class UserDictionary extends SQLiteOpenHelper {

    private final Context context;

    public UserDictionary(Context context) {
        super(context, "user_dictionary.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The word is the key, so a word has one row and frequency counts its uses.
        db.execSQL("CREATE TABLE words (word TEXT PRIMARY KEY, frequency INTEGER)");
        // No key here: a pair listed twice gets two rows.
        db.execSQL("CREATE TABLE next_words (word TEXT, next TEXT, frequency INTEGER)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.keyboard_user_words), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("\t");
                // Every line's first field becomes a word, also on lines that list next words;
                // shipped words start at frequency 1.
                addWord(db, parts[0]);
                if (parts.length == 2) {
                    String[] next = parts[1].split(",");
                    // Frequency falls with position: "a\tb,c,d" gives b 3, c 2, d 1, so
                    // findNextWords returns them in file order.
                    for (int i = 0; i < next.length; i++) {
                        db.execSQL("INSERT INTO next_words (word, next, frequency) VALUES (?, ?, ?)",
                                new Object[]{parts[0], next[i], next.length - i});
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("user word list", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createDatabase() {
        getWritableDatabase();
    }

    public void open() {
        getWritableDatabase();
    }

    /** The words that start with the prefix, most used first, in column 0. */
    public Cursor findWords(String prefix) {
        // A plain prefix test: unlike LIKE, % and _ match only themselves and case counts. At most
        // 10 rows, ties in word order.
        return getReadableDatabase().rawQuery("SELECT word FROM words WHERE substr(word, 1, length(?)) = ?"
                + " ORDER BY frequency DESC, word LIMIT 10", new String[]{prefix, prefix});
    }

    /** The words that follow the word, most used first, in column 0. */
    public Cursor findNextWords(String word) {
        return getReadableDatabase().rawQuery("SELECT next FROM next_words WHERE word = ?"
                + " ORDER BY frequency DESC LIMIT 10", new String[]{word});
    }

    /** Stores the word, or counts one more use of it. */
    public void addWord(String word) {
        addWord(getWritableDatabase(), word);
    }

    /**
     * Insert with 0 first, then count: a new word ends at 1 and a known one gains 1. Counting
     * first would skip a new word.
     */
    private static void addWord(SQLiteDatabase db, String word) {
        db.execSQL("INSERT OR IGNORE INTO words (word, frequency) VALUES (?, 0)", new Object[]{word});
        db.execSQL("UPDATE words SET frequency = frequency + 1 WHERE word = ?", new Object[]{word});
    }
}
