package com.android.inputmethod.keyboard.poetry.dataclasses

/** A poetry access token. */
data class TA(val at: String)
