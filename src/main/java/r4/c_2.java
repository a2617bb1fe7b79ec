package r4;

import webkit.compat.g_2;

public class c_2 {
    /**
     * Passes the string straight to g_2 and returns its answer unchanged.
     */
    public static boolean a(String str) {
        return g_2.b(str);
    }
}
