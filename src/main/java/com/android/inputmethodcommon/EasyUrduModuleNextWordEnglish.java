/*
 * Declares another Realm library module that exposes the same two model classes, words_freq and
 * two_words_id_freq.
 */
package com.android.inputmethodcommon;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {words_freq.class, two_words_id_freq.class})
public class EasyUrduModuleNextWordEnglish {
}
