/*
 * Value wrapper around a LocaleSpec whose equality, hash and string form all use only the language
 * tag, so wrappers of different LocaleSpec objects with the same tag are equal.
 */
package app.locale

class UserLocale(val locale: LocaleSpec) {

    val languageTag: String
        get() = locale.languageTag

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is UserLocale) {
            return false
        }

        return if (this === other) {
            true
        } else languageTag == other.languageTag
    }

    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag

    companion object {
        /**
         * Takes the first entry of the shared provider's locales; an empty list would throw
         * IndexOutOfBoundsException.
         */
        fun create(): UserLocale = UserLocale(SetDrateRioPerformed.localeProvider
                .locales[0])
    }

    /**
     * Resolves the tag through the same shared provider.
     */
    constructor(languageTag: String) : this(SetDrateRioPerformed.localeProvider.forLanguageTag(languageTag))
}
