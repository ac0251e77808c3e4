package com.android.inputmethod.keyboard.poetry.dataclasses

/** A page of the stanzas whose line ends with, starts with or contains [word] ([searchType]). */
data class SearchPoemsRequest(
    val poetKey: String,
    val androidId: String,
    val limit: Int,
    val page: Int,
    val word: String,
    val searchType: String
)
