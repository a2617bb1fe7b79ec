/*
 * Supplies locales from the JVM: the current default locale as a one-element list, or a parsed
 * language tag, each wrapped in JavaLocaleAdapter.
 */
package app.locale

import java.util.Locale

class DefaultLocaleProvider : LocaleProvider {

    override val locales: List<LocaleSpec>
        get() = listOf(JavaLocaleAdapter(Locale.getDefault()))

    override fun forLanguageTag(languageTag: String): LocaleSpec =
            JavaLocaleAdapter(Locale.forLanguageTag(languageTag))
}
