package ch.bls.vbe.features.ticket;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: Robolectric has no WebView APK, so androidx.webkit reports algorithmic darkening as
 * supported but cannot set it. The shadow keeps the value the app sets.
 */
@Implements(WebSettingsCompat.class)
public class ShadowWebSettingsCompat {
    static Boolean algorithmicDarkening;

    @Implementation
    protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        algorithmicDarkening = allow;
    }
}
