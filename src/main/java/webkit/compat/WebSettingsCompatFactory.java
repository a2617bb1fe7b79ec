/*
 * Wraps framework WebSettings for the compat layer: the stored converter turns each WebSettings
 * into a boundary object, which is exposed as WebSettingsBoundaryInterface and handed to a new
 * WebSettingsAdapter.
 */
package webkit.compat;

import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * Converts framework {@link WebSettings} into {@link WebSettingsAdapter} instances through the
 * WebkitToCompatConverterBoundaryInterface.
 */
public class WebSettingsCompatFactory {
    private final WebkitToCompatConverterBoundaryInterface converter;

    public WebSettingsCompatFactory(WebkitToCompatConverterBoundaryInterface converter) {
        this.converter = converter;
    }

    public WebSettingsAdapter adapt(WebSettings webSettings) {
        // castToSuppLibClass wraps the converter's result so it can be called through
        // WebSettingsBoundaryInterface; a new adapter is built on every call.
        WebSettingsBoundaryInterface implementation = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebSettingsBoundaryInterface.class,
                converter.convertSettings(webSettings));
        return new WebSettingsAdapter(implementation);
    }
}
