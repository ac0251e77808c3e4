package com.android.inputmethod.keyboard.poetry.dataclasses

/** A page of all poems. */
data class AllPoemsRequest(
    val poetKey: String,
    val androidId: String,
    val limit: Int,
    val page: Int
)
