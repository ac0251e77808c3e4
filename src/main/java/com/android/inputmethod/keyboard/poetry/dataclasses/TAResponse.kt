package com.android.inputmethod.keyboard.poetry.dataclasses

/** The device's request for a poetry access token. */
data class TAResponse(
    val deviceId: String?,
    val deviceName: String,
    val app_name: String?,
    val pkta: String
)
