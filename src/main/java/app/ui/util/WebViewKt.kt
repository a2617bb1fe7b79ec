/*
 * Turns WebView darkening on when dark mode is forced or the system is in night mode. It uses
 * whichever dark-mode API the installed WebView supports.
 */
package app.ui.util

import android.content.res.Configuration
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

fun WebView.applyDarkMode(forceDarkMode: Boolean) {
    val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val forceDark = when {
        (forceDarkMode || nightMode == Configuration.UI_MODE_NIGHT_YES) -> WebSettings.FORCE_DARK_ON
        else -> WebSettings.FORCE_DARK_OFF
    }

    // Algorithmic darkening is tried first on Android 10 and up. Otherwise the older force-dark
    // setting gets the same on/off choice. If neither is supported, the settings stay unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
        WebViewFeature.isFeatureSupported(
            WebViewFeature.ALGORITHMIC_DARKENING
        )
    ) {
        WebSettingsCompat.setAlgorithmicDarkeningAllowed(
            settings,
            forceDark == WebSettings.FORCE_DARK_ON
        )
    } else if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(settings, forceDark)
    }
}
