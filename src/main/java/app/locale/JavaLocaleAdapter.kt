/*
 * Wraps a java.util.Locale as a LocaleSpec, exposing its BCP 47 tag and the wrapped Locale itself.
 */
package app.locale

import java.util.Locale

class JavaLocaleAdapter(javaLocale: Locale) : LocaleSpec {
    private val locale: Locale = javaLocale
    override val languageTag: String
        get() = locale.toLanguageTag()
    val javaLocale: Locale
        get() = locale
}
