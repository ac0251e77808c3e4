package com.android.inputmethod.keyboard.poetry.dataclasses

/** A page of poems; a non-empty [at] is a renewed access token. */
data class AllPoems(
    val at: String?,
    val currentPage: Int,
    val poems: MutableList<Poem>
)
