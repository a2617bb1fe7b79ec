package app.locale

/**
 * A locale as the app sees it: only its BCP 47 language tag.
 */
interface LocaleSpec {
    val languageTag: String
}
