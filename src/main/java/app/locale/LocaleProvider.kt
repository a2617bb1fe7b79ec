/*
 * Abstracts where locales come from: a list of available locales and parsing of a language tag.
 */
package app.locale

interface LocaleProvider {
    val locales: List<LocaleSpec>
    fun forLanguageTag(languageTag: String): LocaleSpec
}
