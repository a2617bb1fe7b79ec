package calsara.login

import java.util.Locale

/**
 * The language sent to the CalsaRa pages: the device language if the pages offer it, else German.
 */
object LanguageResolver {
    private val SUPPORTED = listOf("de", "fr", "it", "en")

    fun resolveLanguage(): String {
        val language = Locale.getDefault().language
        return if (language in SUPPORTED) language else "de"
    }
}
