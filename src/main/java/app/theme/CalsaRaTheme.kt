/*
 * Resolves the app's colors, fonts and drawables once, at construction, from the context's
 * resources. Dark mode is read from the night bits of the configuration's uiMode, and each themed
 * value below picks its dark or light resource from that flag, so a configuration change needs a
 * new instance.
 */
package app.theme

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import ch.sbb.spc.R

/**
 * Every value is a snapshot taken at construction; the context is used only by the initializers
 * and is not stored.
 */
class CalsaRaTheme(context: Context) {
    //region Data
    val isDarkMode =
        (context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    val whiteColor: Int =
        ResourcesCompat.getColor(context.resources, R.color.calsara_white, null)
    private val blackColor: Int =
        ResourcesCompat.getColor(context.resources, R.color.calsara_black, null)
    /**
     * Used only as the dark-mode background.
     */
    private var darkModeBackground: Int =
        ResourcesCompat.getColor(context.resources, R.color.calsara_darkmode_background, null)

    /**
     * getFont returns null when the font cannot be loaded, hence the nullable type; the same holds
     * for boldFont.
     */
    val lightFont: Typeface? = ResourcesCompat.getFont(context, R.font.sbbweb_light)
    val boldFont: Typeface? = ResourcesCompat.getFont(context, R.font.sbbweb_bold)
    //endregion

    //region Theme
    val textColor: Int = if (isDarkMode) whiteColor else blackColor

    /**
     * White serves as the light-mode background and the dark-mode text color, keeping contrast
     * either way.
     */
    val backgroundColor: Int = if (isDarkMode) darkModeBackground else whiteColor

    /**
     * Passing a null theme to these lookups resolves resources without applying any theme
     * attributes.
     */
    val borderDrawable: Drawable? =
        if (isDarkMode) {
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.round_corners_with_border_darkmode,
                null
            )
        } else {
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.round_corners_with_border,
                null
            )
        }

    val infoIcon: Drawable? =
        if (isDarkMode) {
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ic_information_24_white,
                null
            )
        } else {
            ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.ic_information_24_black,
                null
            )
        }

    val accentColor: Int =
        if (isDarkMode) {
            ResourcesCompat.getColor(context.resources, R.color.calsara_grey, null)
        } else {
            ResourcesCompat.getColor(context.resources, R.color.calsara_light_red, null)
        }
    //endregion
}
