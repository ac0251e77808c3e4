package app.dict;

import com.android.inputmethod.latin.NgramContext;
import com.android.inputmethod.latin.common.StringUtils;
import com.android.inputmethod.latin.makedict.ProbabilityInfo;
import com.android.inputmethod.latin.utils.CombinedFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * This encapsulates a word from the dictionary, along with the relevant
 * frequency and data associated with that word.
 */
public final class DictWord implements Comparable<DictWord> {

    /** The actual word. */
    public final String word;
    /** The probability info of the word. */
    public final ProbabilityInfo probabilityInfo;
    /** Bigram options. This can be null if no bigrams follow this word. */
    public final ArrayList<NgramEntry> bigrams;
    /** Whether this word has bigrams or not. */
    public final boolean hasBigrams;
    /** Whether this word starts a sentence. */
    public final boolean isBeginningOfSentence;
    /** Whether this word is not a known word. */
    public final boolean isNotAWord;
    /** Whether this word is possibly offensive. */
    public final boolean isPossiblyOffensive;
    /** Cached hash code; 0 until computed. */
    private int hashCache = 0;

    /**
     * Creates a new word, and its associated data.
     */
    public DictWord(final String word, final ProbabilityInfo probabilityInfo,
                    final ArrayList<WordEntry> entries, final boolean isNotAWord,
                    final boolean isPossiblyOffensive) {
        this.word = word;
        this.probabilityInfo = probabilityInfo;
        // A null entries list leaves bigrams null. An empty list gives an empty, non-null bigrams
        // list with hasBigrams false.
        if (entries == null) {
            this.bigrams = null;
        } else {
            this.bigrams = new ArrayList<NgramEntry>();
            // All entries share one context holding this word as the only preceding word.
            final NgramContext ngramContext = new NgramContext(new NgramContext.WordInfo[] {
                    new NgramContext.WordInfo(word) });
            for (final WordEntry entry : entries) {
                this.bigrams.add(new NgramEntry(entry, ngramContext));
            }
        }
        // This constructor always sets isBeginningOfSentence to false.
        this.isBeginningOfSentence = false;
        this.isNotAWord = isNotAWord;
        this.isPossiblyOffensive = isPossiblyOffensive;
        this.hasBigrams = (null != entries && !entries.isEmpty());
    }

    /**
     * Creates a new word by filling in the data.
     */
    public DictWord(final int[] wordCodePoints, final boolean isNotAWord,
                    final boolean isPossiblyOffensive, final boolean hasBigrams, final boolean isBeginningOfSentence,
                    final int[] probabilityInfo, final ArrayList<int[][]> bigramContexts,
                    final ArrayList<boolean[]> outOfVocabularyFlags,
                    final ArrayList<int[]> bigramWords, final ArrayList<int[]> bigramProbabilityInfo) {
        this.word = StringUtils.k(wordCodePoints);
        this.probabilityInfo = toProbabilityInfo(probabilityInfo);
        final ArrayList<NgramEntry> bigrams = new ArrayList<NgramEntry>();
        this.isBeginningOfSentence = isBeginningOfSentence;
        this.isNotAWord = isNotAWord;
        this.isPossiblyOffensive = isPossiblyOffensive;
        // hasBigrams is taken as given, not derived from the bigram lists.
        this.hasBigrams = hasBigrams;
        // The four bigram lists are parallel and indexed by i. The other three need at least
        // bigramWords.size() elements, or get throws IndexOutOfBoundsException.
        final int bigramCount = bigramWords.size();
        for (int i = 0; i < bigramCount; ++i) {
            final String bigramWord1 = StringUtils.k(bigramWords.get(i));
            final WordEntry bigramWord2
                    = new WordEntry(bigramWord1, toProbabilityInfo(bigramProbabilityInfo.get(i)));
            final int[][] bigramContextForWord2 = bigramContexts.get(i);
            final boolean[] bigramOutOfVocabularyFlags = outOfVocabularyFlags.get(i);
            final NgramContext.WordInfo[] wordArrayRepresentationOfNgramContext
                    = new NgramContext.WordInfo[bigramContextForWord2.length];
            for (int j = 0; j < bigramContextForWord2.length; ++j) {
                // The flags array must be at least as long as this context. A true flag puts
                // WordInfo.d in place of that word.
                wordArrayRepresentationOfNgramContext[j] = bigramOutOfVocabularyFlags[j]
                        ? NgramContext.WordInfo.d
                        : new NgramContext.WordInfo(StringUtils.k(bigramContextForWord2[j]));
            }
            final NgramContext context = new NgramContext(wordArrayRepresentationOfNgramContext);
            bigrams.add(new NgramEntry(bigramWord2, context));
        }
        // No bigrams are stored as null.
        this.bigrams = (bigrams.isEmpty() ? null : bigrams);
    }

    /**
     * isBeginningOfSentence and hasBigrams are left out. These are fields equals ignores or also
     * checks, so equal words still hash equal.
     */
    private static int computeHash(final DictWord dictWord) {
        // Combines the hash codes of the word, its probability info, bigrams and flags.
        return Arrays.hashCode(
                new Object[] { dictWord.word, dictWord.probabilityInfo, dictWord.bigrams,
                        dictWord.isNotAWord, dictWord.isPossiblyOffensive });
    }

    /**
     * The table needs at least four ints, passed in order as the four ProbabilityInfo arguments.
     */
    private static ProbabilityInfo toProbabilityInfo(final int[] probabilityInfoTable) {
        return new ProbabilityInfo(probabilityInfoTable[0], probabilityInfoTable[1],
                probabilityInfoTable[2], probabilityInfoTable[3]);
    }

    /**
     * Compares the specified object with this DictWord for equality.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof DictWord)) {
            return false;
        }

        final DictWord w = (DictWord) o;

        // isBeginningOfSentence is not compared.
        return this.probabilityInfo.equals(w.probabilityInfo)
                && this.word.equals(w.word)
                && DictWord.listsEqual(this.bigrams, w.bigrams)
                && this.isNotAWord == w.isNotAWord
                && this.isPossiblyOffensive == w.isPossiblyOffensive
                && this.hasBigrams == w.hasBigrams;
    }

    /**
     * null equals only null, so a null list and an empty list are unequal.
     */
    private static boolean listsEqual(final ArrayList<?> list1, final ArrayList<?> list2) {
        if (null == list1) {
            return (null == list2);
        } else {
            return list1.equals(list2);
        }
    }

    @Override
    public int hashCode() {
        // 0 means "not computed", so a real hash of 0 is recomputed on each call. The cache goes
        // stale if the bigrams list is changed after the first call.
        if (0 == hashCache) {
            hashCache = computeHash(this);
        }
        return hashCache;
    }

    public int getProbability() {
        return probabilityInfo.a;
    }

    /**
     * A probability of -1 marks an invalid word.
     */
    public boolean isValid() {
        return -1 != getProbability();
    }

    /**
     * Higher probability sorts first, for example 200 before 100. Ties go by word text, so this
     * returns 0 even when bigrams or flags differ.
     */
    public int compareWord(final DictWord w) {
        if (this.getProbability() < w.getProbability()) {
            return 1;
        } else if (this.getProbability() > w.getProbability()) {
            return -1;
        }

        return this.word.compareTo(w.word);
    }

    @Override
    public int compareTo(final DictWord w) {
        return compareWord(w);
    }

    /**
     * Returns a representation of this DictWord as a string.
     */
    @Override
    public String toString() {
        return CombinedFormatUtils.c(this);
    }

    /**
     * Returns the bigrams that follow a single word, as an ArrayList of WordEntry,
     * without their context.
     */
    public ArrayList<WordEntry> getBigrams() {
        // Returns null only when there is no bigram list. A list can still come back empty if no
        // entry has a single-word context.
        if (null == bigrams) {
            return null;
        }
        final ArrayList<WordEntry> returnValue = new ArrayList<WordEntry>();
        for (final NgramEntry entry : bigrams) {
            if (entry.context.d() == 1) {
                // Keep only single words
                returnValue.add(entry.entry);
            }
        }
        // A new list, so changes to it do not affect bigrams.
        return returnValue;
    }

}
