package browser

import android.content.Context

/**
 * Remembers which browser package shows the CalsaRa pages.
 */
object BrowserPreferences {
    private const val PREFS = "calsara-browser-prefs"
    private const val KEY_PACKAGE = "package"

    /**
     * The stored package if it is still among [packages], else the first of [packages]; null when
     * there is none. The system's default browser is never preferred as such ([ignoreDefault] is
     * always true at the callers), so the list order decides.
     */
    fun getPackageName(context: Context, packages: List<String>?, ignoreDefault: Boolean): String? {
        if (packages.isNullOrEmpty()) {
            return null
        }
        val stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PACKAGE, null)
        return if (stored != null && stored in packages) stored else packages.first()
    }

    fun usePackage(context: Context, packageName: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_PACKAGE, packageName).apply()
    }
}
