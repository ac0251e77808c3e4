package com.android.inputmethodcommon;

import io.realm.annotations.RealmModule;

/**
 * Realm library module limited to the next-word record and item classes, so a configuration using
 * it sees only these two tables.
 */
@RealmModule(library = true, classes = {NextWordRecord.class, NextWordItem.class})
public class EasyUrduModuleNextWord {
}
