package ch.bls.vbe.features.onboarding;

import androidx.webkit.WebViewFeature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's WebView is no Chromium WebView: androidx.webkit would count framework-level features
 * (algorithmic darkening on API 33+) as there and then fail to set them on it. Here it reports none,
 * as an old WebView does, so the GTC page's WebView keeps its settings.
 */
@Implements(WebViewFeature.class)
public class ShadowWebViewFeature {
    @Implementation
    public static boolean isFeatureSupported(String feature) {
        return false;
    }
}
