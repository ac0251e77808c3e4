/*
 * Declares a Realm library module that exposes the words_freq and two_words_id_freq model classes.
 */
package com.android.inputmethodcommon;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {words_freq.class, two_words_id_freq.class})
public class EasyUrduModuleNextWord {
}
