package com.talvivo.sdk.internal.data_source

import android.content.Context

/**
 * The SDK's settings kept between runs in SharedPreferences: the camera's flash mode (0 auto,
 * 1 on, 2 off).
 */
class WPSharedPref(context: Context) {
    private val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getFlash(): Int = prefs.getInt(FLASH, 0)

    fun saveFlash(mode: Int) {
        prefs.edit().putInt(FLASH, mode).apply()
    }

    companion object {
        private const val NAME = "wprv_preferences"
        private const val FLASH = "flash"
    }
}
