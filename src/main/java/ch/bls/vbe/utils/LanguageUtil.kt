/*
 * Decides whether the Swiss German dialect option applies and builds contexts in a chosen locale.
 * The dialect is available when the default language is German, or when the resources are German
 * while the default locale is gsw-CH; enabled also needs the stored settings flag.
 * getLocalizedString reads one string in another locale from a copied configuration, leaving the
 * given context alone, while setLocale changes the resources' configuration, and from N on the
 * process-wide default locale list, then returns a wrapped context.
 */
package ch.bls.vbe.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import ch.bls.vbe.activities.main.SettingsStore
import java.util.Locale
import javax.inject.Inject

class LanguageUtil @Inject constructor(
    private val context: Context,
    private val settingsManager: SettingsStore
) {
    companion object {
        /**
         * Locale stores the country in upper case, and the comparisons below ignore case anyway.
         */
        val SWISS_DIALECT_LOCALE = Locale("gsw", "ch")
    }

    private fun isGermanDialectManuallySet(): Boolean {
        val language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0].language
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale.language
        }
        val defaultLocale = Locale.getDefault().language

        // Example: resources "de" with default "gsw" and "CH" gives true; a default of "gsw" with
        // any other country gives false.
        return language.equals("de", true) &&
                defaultLocale.equals(SWISS_DIALECT_LOCALE.language, true) &&
                Locale.getDefault().country.equals(SWISS_DIALECT_LOCALE.country, true)
    }

    fun getLocalizedString(locale: Locale, resourceId: Int, context: Context): String {
        var configuration = context.resources.configuration
        // A copy, so the locale change does not touch the context's own configuration.
        configuration = Configuration(configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).getText(resourceId).toString()
    }

    fun isGermanDialectAvailable(): Boolean {
        // Any exception from the locale checks makes the dialect count as unavailable.
        return try {
            return Locale.getDefault().language.equals("de", true) || isGermanDialectManuallySet()
        } catch (e: Exception) {
            false
        }
    }

    fun isGermanDialectEnabled(): Boolean {
        return isGermanDialectAvailable() && settingsManager.isDialect()
    }

    fun setGermanDialectEnabled(enabled: Boolean) {
        settingsManager.setDialect(enabled)
    }

    fun setLocale(baseContext: Context, newLocale: Locale): ContextWrapper {
        var context = baseContext
        val res = context.resources
        // This is the resources' own configuration object, so it is changed in place before either
        // branch applies it.
        val configuration = res.configuration

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(newLocale)
            // Changes Locale.getDefault for the whole process, which in turn affects
            // isGermanDialectAvailable.
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
        } else {
            @Suppress("DEPRECATION")
            configuration.locale = newLocale
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            context = context.createConfigurationContext(configuration)
        } else {
            @Suppress("DEPRECATION")
            res.updateConfiguration(configuration, res.displayMetrics)
        }

        return ContextWrapper(context)
    }
}
