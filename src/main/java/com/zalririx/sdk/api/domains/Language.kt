/*
 * Turns an IETF language tag into a Language that holds only its language subtag, so 'de-CH'
 * becomes 'de'.
 */
package com.zalririx.sdk.api.domains

import java.util.Locale

/**
 * The constructor is private, so instances come only from of.
 */
class Language private constructor(val languageTag: String) {

    companion object {
        /**
         * Instantiate from IETF language tag
         * Example: 'de'
         */
        @JvmStatic
        fun of(ietfLanguageTag: String): Language {
            require(ietfLanguageTag.isNotEmpty() && ietfLanguageTag.length <= 35) {
                "Invalid IETF language tag found: '$ietfLanguageTag'. Empty or too long."
            }

            // Get rid of regional locale
            val language = Locale
                .forLanguageTag(ietfLanguageTag)
                .language

            // forLanguageTag does not throw on ill-formed tags but leaves the language empty, so
            // this check rejects such tags.
            if (language.isEmpty()) {
                throw IllegalArgumentException("Invalid IETF language tag found: $ietfLanguageTag")
            }

            return Language(language)
        }
    }

}
