package com.talvivo.sdk

import android.content.Context
import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import config.Environment
import java.util.Locale

/**
 * The SDK's settings.
 */
object WPConfig {

    /** The backend's addresses, set by the host before the SDK's screens start. */
    var environment: Environment? = null

    /**
     * Applies the device's current language to the context's resources, so that a language changed
     * while the SDK runs shows on the next screen.
     */
    fun refreshLanguage(context: Context) {
        val resources = context.resources
        if (ConfigurationCompat.getLocales(resources.configuration)[0] != Locale.getDefault()) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(Locale.getDefault())
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
