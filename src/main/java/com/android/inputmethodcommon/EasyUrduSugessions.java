/*
 * Realm model for one row of the suggestion table, storing a word id, a word, its suggestion text,
 * a target word and an integer index. Fields are read and written only through the plain getters
 * and setters, and Realm needs the public no-argument constructor to create instances itself.
 */
package com.android.inputmethodcommon;

import io.realm.RealmObject;

/*Database_Table*/

public class EasyUrduSugessions extends RealmObject {

    private int WordID;
    private String Word, Suggestions,TargetWord;
    private int Indexing;

    public EasyUrduSugessions(){}

    public int getWordID() {
        return WordID;
    }
    public void setWordID(int WordID) {
        this.WordID = WordID;
    }

    public String getWord() {
        return Word;
    }
    public void setWord(String Word) {
        this.Word = Word;
    }

    public String getTargetWord() {
        return TargetWord;
    }
    public void setTargetWord(String TargetWord) {
        this.TargetWord = TargetWord;
    }

    public String getSuggestions() {
        return Suggestions;
    }
    public void setSuggestions(String Suggestions) {
        this.Suggestions = Suggestions;
    }

    public int getIndexing() {
        return Indexing;
    }
    public void setIndexing(int Indexing) {
        this.Indexing = Indexing;
    }

}
