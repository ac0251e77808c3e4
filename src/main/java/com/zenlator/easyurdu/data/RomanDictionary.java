package com.zenlator.easyurdu.data;

import android.content.ContentValues;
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
 * Roman (Latin-letter) Urdu words and their Urdu forms, in SQLite. A row holds the first Urdu
 * form and the comma list of up to five forms, under the lower-case Latin word. The database is
 * built from a word list that ships with the app (a line: latin, a tab, the forms).
 */
public class RomanDictionary extends SQLiteOpenHelper {

    private final Context context;
    private final int wordList;

    public RomanDictionary(Context context) {
        this(context, "roman_dictionary.db", R.raw.keyboard_roman_words);
    }

    /**
     * Lets a subclass keep its own database file and word list with the same table; the schema
     * version stays 1.
     */
    RomanDictionary(Context context, String name, int wordList) {
        super(context, name, null, 1);
        this.context = context;
        this.wordList = wordList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE words (id INTEGER PRIMARY KEY, frequency INTEGER, urdu TEXT,"
                + " forms TEXT, latin TEXT)");
        // Every lookup filters on latin = ?, so the index serves all of them.
        db.execSQL("CREATE INDEX words_latin ON words (latin)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(wordList), StandardCharsets.UTF_8))) {
            // Ids count from 1 in file order, over stored lines only, so after the build the
            // highest id equals the number of rows.
            int id = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                // split drops trailing empty fields, so "word\t" gives one part; a line with no
                // tab or with a second tab is skipped too.
                String[] parts = line.split("\t");
                if (parts.length == 2) {
                    // "ab\tx,y" stores urdu "x", forms "x,y", latin "ab" with frequency 0. The
                    // Latin word is lower-cased, so lookups must pass lower case.
                    insert(db, ++id, 0, parts[1].split(",")[0], parts[1], parts[0].toLowerCase());
                }
            }
        } catch (IOException e) {
            // Unchecked, since onCreate cannot throw IOException; the open that ran onCreate fails
            // with it.
            throw new IllegalStateException("word list " + wordList, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The first call builds the database through onCreate; later calls only open it.
     */
    public void createDatabase() {
        getWritableDatabase();
    }

    public void open() {
        getWritableDatabase();
    }

    /** The rows of the Latin word (none when the dictionary lacks it). */
    public Cursor findWord(String latin) {
        // Exact, case-sensitive match; the caller closes the cursor.
        return getReadableDatabase().rawQuery("SELECT id FROM words WHERE latin = ?", new String[]{latin});
    }

    /** Column 0: the first Urdu form; column 1: the comma list of the forms. */
    public Cursor getTranslations(String latin) {
        return getReadableDatabase().rawQuery("SELECT urdu, forms FROM words WHERE latin = ?",
                new String[]{latin});
    }

    /** Column 0: the highest id stored (0 when empty). */
    public Cursor getLastIdCursor() {
        // IFNULL turns the NULL of an empty table into 0, so a caller can add 1 for the next id.
        return getReadableDatabase().rawQuery("SELECT IFNULL(MAX(id), 0) FROM words", null);
    }

    public void insertWord(int id, int frequency, String urdu, String forms, String latin) {
        insert(getWritableDatabase(), id, frequency, urdu, forms, latin);
    }

    /**
     * Changes every row with this Latin word; an unknown word changes nothing and adds no row.
     */
    public void updateWord(String urdu, String forms, String latin) {
        ContentValues values = new ContentValues();
        values.put("urdu", urdu);
        values.put("forms", forms);
        getWritableDatabase().update("words", values, "latin = ?", new String[]{latin});
    }

    /**
     * A row whose id is taken is not stored; SQLiteDatabase.insert returns -1 and no exception
     * reaches the caller.
     */
    private static void insert(SQLiteDatabase db, int id, int frequency, String urdu, String forms,
                               String latin) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("frequency", frequency);
        values.put("urdu", urdu);
        values.put("forms", forms);
        values.put("latin", latin);
        db.insert("words", null, values);
    }
}
