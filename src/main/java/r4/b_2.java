package r4;

import android.webkit.WebSettings;

import webkit.compat.f_2;
import webkit.compat.g_2;
import webkit.compat.h_2;

public class b_2 {
    private static f_2 a(WebSettings webSettings) {
        return h_2.c().a(webSettings);
    }

    public static void b(WebSettings webSettings, boolean z) {
        // Only the glue-layer feature is checked here, with no framework path. When it reports
        // unsupported, the setting is never applied and the call throws instead.
        if (g_2.R.c()) {
            a(webSettings).a(z);
            return;
        }
        throw g_2.a();
    }

    // Prefers the framework API and falls back to the WebView glue layer.
    @Deprecated
    public static void c(WebSettings webSettings, int i) {
        s4.a_2.d_2 feature = g_2.P;
        if (feature.b()) {
            s4.c_2.d(webSettings, i);
        } else if (feature.c()) {
            a(webSettings).b(i);
        } else {
            throw g_2.a();
        }
    }
}
