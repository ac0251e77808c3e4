/*
 * Holds a word and its probability info, and compares them by value; getProbability reads that
 * info's field a.
 */
package app.dict;

import com.android.inputmethod.latin.makedict.ProbabilityInfo;

import java.util.Arrays;

public final class WordEntry {

    /** The actual word. */
    public final String word;
    /** The probability info of the word. */
    public ProbabilityInfo probabilityInfo;

    /**
     * Creates a new word, and its associated data.
     */
    public WordEntry(final String word, final ProbabilityInfo probabilityInfo) {
        this.word = word;
        this.probabilityInfo = probabilityInfo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof WordEntry)) {
            return false;
        }

        final WordEntry e = (WordEntry) o;

        return this.word.equals(e.word)
                && this.probabilityInfo.equals(e.probabilityInfo);
    }

    public int getProbability() {
        return probabilityInfo.a;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { word, probabilityInfo });
    }

}
