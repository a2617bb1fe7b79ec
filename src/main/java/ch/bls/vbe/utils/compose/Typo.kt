/*
 * Defines the app's Material typography on one font family built from three bundled font resources
 * at the Light, Normal and Bold weights. Every Material text style sets fontFamily to
 * blsFontFamily explicitly. BlsTheme passes blsTypography to MaterialTheme, so composables read
 * these styles through MaterialTheme.typography.
 */
package ch.bls.vbe.utils.compose

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ch.bls.vbe.R

/**
 * Each Font pairs a resource with the weight it is registered under, and the family matches
 * requested weights against these three values.
 */
private val light = Font(R.font.univers_lts_td_light, FontWeight.Light)
private val regular = Font(R.font.univers_lts_td, FontWeight.Normal)
private val bold = Font(R.font.univers_lts_td_bold, FontWeight.Bold)


/**
 * Styles that ask for Medium or SemiBold find no face of exactly that weight here, so Compose's
 * CSS-style weight matching substitutes one. Medium (500) falls back to the Normal face (400), and
 * SemiBold (600) resolves to the Bold face (700).
 */
val blsFontFamily =
    FontFamily(
        fonts = listOf(
            light,
            regular,
            bold
        )
    )

/**
 * Every style sets its own weight, size and spacing. lineHeight is left unset on h1 to h5, button
 * and overline, so those use the font's default line spacing. h1 and h2 use negative
 * letterSpacing, which pulls the large glyphs closer together.
 */
val blsTypography = Typography(
    h1 = TextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 96.sp,
        fontFamily = blsFontFamily,
        letterSpacing = (-1.5).sp,
    ),
    h2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 60.sp,
        fontFamily = blsFontFamily,
        letterSpacing = (-0.5).sp,
    ),
    h3 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 48.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.sp,
    ),
    h4 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 34.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.25.sp,
    ),
    h5 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 24.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.sp,
    ),
    h6 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 20.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.15.sp,
        lineHeight = 26.sp
    ),
    subtitle1 = TextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.15.sp,
        lineHeight = 24.sp
    ),
    subtitle2 = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.10.sp,
        lineHeight = 24.sp
    ),
    body1 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.5.sp,
        lineHeight = 28.sp
    ),
    body2 = TextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        fontFamily = blsFontFamily,
        letterSpacing = 0.25.sp,
        lineHeight = 20.sp
    ),
    button = TextStyle(
        fontSize = 14.sp,
        fontFamily = blsFontFamily,
        fontWeight = FontWeight.Medium,
        letterSpacing = 1.25.sp
    ),

    caption = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = blsFontFamily,
        letterSpacing = 0.4.sp,
        lineHeight = 16.sp,
    ),
    overline = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = blsFontFamily,
        letterSpacing = 1.5.sp,
    ),
)
