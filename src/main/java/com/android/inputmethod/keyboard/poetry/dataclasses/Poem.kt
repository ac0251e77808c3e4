package com.android.inputmethod.keyboard.poetry.dataclasses

/** One stanza of a poem as the poetry server sends it. */
data class Poem(
    val line_1: String,
    val line_2: String,
    val poet_urname: String,
    val poet_id: String,
    val poem_key: String
)
