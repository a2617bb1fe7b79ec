package app.locale

/**
 * Holds the locale provider that UserLocale reads its locales from.
 */
object SetDrateRioPerformed {
    val localeProvider: LocaleProvider = DefaultLocaleProvider()
}
