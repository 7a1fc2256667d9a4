package com.talvivo.sdk

import android.content.Context
import java.util.Locale

/**
 * The SDK's settings.
 */
object WPConfig {

    /**
     * Applies the device's current language to the context's resources, so that a language changed
     * while the SDK runs shows on the next screen.
     */
    fun refreshLanguage(context: Context) {
        val resources = context.resources
        val configuration = resources.configuration
        if (configuration.locales[0] != Locale.getDefault()) {
            configuration.setLocale(Locale.getDefault())
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
