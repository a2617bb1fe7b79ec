/*
 * Builds the app theme from two parallel sets of colors: Material Colors objects for the stock
 * components and BlsColors palettes for the app's own color slots. BlsTheme picks the dark or
 * light member of each pair from one flag. It then nests MaterialTheme inside ProvideBlsColors, so
 * content can read both MaterialTheme.colors and LocalBlsColors. ProvideBlsColors keeps one
 * remembered BlsColors instance per composition position and hands it the current palette on each
 * recomposition. Reading LocalBlsColors is valid only below a ProvideBlsColors call.
 */
package ch.bls.vbe.utils.compose

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Material slots not named here keep the library's light defaults; only these four are overridden.
 */
val lightColor = lightColors(
    primary = BlsGreen_500,
    secondary = BlsBlue_800,
    error = Light_RedError,
    onPrimary = Light_TextP,
)
/**
 * Overrides the same four slots as lightColor, on top of the Material dark defaults.
 */
val darkColor = darkColors(
    primary = Dark_Grey4,
    secondary = BlsGreen_500,
    error = Dark_RedError,
    onPrimary = Dark_TextP,
)

/**
 * Being a static local, a changed value would invalidate the whole subtree rather than only its
 * readers; ProvideBlsColors avoids that by providing the same remembered instance each time.
 */
internal val LocalBlsColors = staticCompositionLocalOf<BlsColors> {
    // Reached only when the local is read with no provider above it, which throws an
    // IllegalStateException.
    error("No BlsColors provided")
}

/**
 * Arguments are positional, so each color binds to a BlsColors constructor parameter only by its
 * place in this list, and inserting or removing one shifts every later slot. Because
 * darkColorPalette calls the same constructor the same way, a slot's light and dark values sit at
 * the same index in both lists.
 */
val lightColorPalette = BlsColors(
    Color(0x00FFFFFF), Color(0xFFEFEFEF), Color(0xFFFFFFFF),
    Color(0xFFF4F5F7), Color(0xFFF2F3F6), Color(0xFFF2F3F6), Color(0xFFE9EBEE), Color(0xFFFFFFFF),
    Color(0xFFF4F5F7), Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFF1F1F1F), Color(0xFF44484D),
    Color(0xFF959CA7), Color(0xFF0028A0), Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFFA0E100),
    Color(0xFF0028A0), Color(0xFF77CA00), Color(0xFFE60064), Color(0xFF949494), Color(0xFF7E848E),
    Color(0xFFCD3B2F), Color(0xFFC0C8CF), Color(0xFF0028A0), Color(0xFF77CA00), Color(0xFF0028A0),
    Color(0xFFFFFFFF), Color(0xFFC8D9E4), Color(0xCCC8D9E4), Color(0xFFC5C6CC), Color(0xFFA5B0BB),
    Color(0xFFA0E100), Color(0xFFA0E100), Color(0xFFF2F3F6), Color(0xFF7F93CF), Color(0xFF323232),
    Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xFFD2D7DD), Color(0xFF0028A0), Color(0xFF44484D),
    Color(0xFF0028A0), Color(0xFF0028A0), Color(0xFFFFFFFF), Color(0xFFFFFFFF), Color(0xBFA0E100),
    Color(0x338E8E93), Color(0xFFFFFFFF), Color(0xFFB1BCC4), Color(0xFFA0E100), Color(0xFF0028A0),
    Color(0xFF0028A0), Color(0xFFD72217), Color(0xFFCEB480), Color(0xFFCEB480), Color(0xFFFFFFFF),
    Color(0xFFFFFFFF), Color(0xFF0028A0), Color(0xFFCCCCCC), Color(0xFF0028A0), Color(0xFF0028A0),
    Color(0xFFCCCCCC), Color(0xFFDEE5E5), Color(0xFFF6F8F8), Color(0xFFBECBCD), Color(0xFF0028A0),
    Color(0xFF0028A0), Color(0xFFE4E7EA), Color(0xFF0028A0), Color(0xFFFFFFFF), Color(0xFF42A200),
    Color(0xFF60B700), Color(0xFFE60064), Color(0xFFFFFFFF), Color(0xC0FFFFFF), Color(0xFFD3D7DD),
    Color(0xFF7F93CF), Color(0xFFE0E5F3), Color(0xFF3C3C3C), Color(0xFFEFEFEF), Color(0xFFC26721),
    Color(0xFFB3BBC5), Color(0xFF000000), Color(0xFFA0E100), Color(0xFFFFFFFF), Color(0xFFC6ED66),
    Color(0xFF4C68BC), Color(0xFFFFFFFF), Color(0xFFEFEFEF), Color(0x00FFFFFF), Color(0xFF25416E),
    Color(0xFFFFFFFF), Color(0xFFEFBF2D), Color(0xFF034EA2), Color(0xFFED1C24), Color(0xFF231F20),
    Color(0xFF2EB457), Color(0xFFBDD63D), Color(0xFF3698D4), Color(0xFF231F20), Color(0xFFA6AFBA),
)

/**
 * Dark values for the same constructor parameters, in the same order as lightColorPalette.
 */
val darkColorPalette = BlsColors(
    Color(0x00FFFFFF), Color(0xFF1F1F1F), Color(0xFF1F1F1F),
    Color(0xFF1F1F1F), Color(0xFF303030), Color(0xFF1F1F1F), Color(0xFF3D3D3D), Color(0xFF3D3D3D),
    Color(0xFF484848), Color(0xFF303030), Color(0xFF484848), Color(0xFFDEDEDE), Color(0xFFB3B3B3),
    Color(0xFF959CA7), Color(0xFF77CA00), Color(0xFFDEDEDE), Color(0xFFFFFFFF), Color(0xFF484848),
    Color(0xFFA0E100), Color(0xFF77CA00), Color(0xFF8F0054), Color(0xFF949494), Color(0xFFB3B3B3),
    Color(0xFFDF6142), Color(0xFFC0C8CF), Color(0xFFFFFFFF), Color(0xFF77CA00), Color(0xFF0028A0),
    Color(0xFFD3D7DD), Color(0xFF1F1F1F), Color(0xFF1F1F1F), Color(0xFFC5C6CC), Color(0xFFD3D7DD),
    Color(0xFFA0E100), Color(0xFF484848), Color(0xFF1F1F1F), Color(0xFFA0E100), Color(0xFF323232),
    Color(0xFFFFFFFF), Color(0xFF1F1F1F), Color(0xFF484848), Color(0xFFA0E100), Color(0xFFB3B3B3),
    Color(0xFFA7AFB9), Color(0xFF484848), Color(0xFFA0E100), Color(0xFFA0E100), Color(0xB31F1F1F),
    Color(0x338E8E93), Color(0xFF484848), Color(0xFFB1BCC4), Color(0xFFA0E100), Color(0xFFA0E100),
    Color(0xFFA0E100), Color(0xFFA0E100), Color(0xFFA0E100), Color(0xFFA7AFB9), Color(0xFFA0E100),
    Color(0xFFB3B3B3), Color(0xFFB3B3B3), Color(0xFFB3B3B3), Color(0xFF484848), Color(0xFF303030),
    Color(0xFF484848), Color(0xFF08004A), Color(0xFF1E1D6B), Color(0xFF06004D), Color(0xFFDEDEDE),
    Color(0xFFDEDEDE), Color(0xFF303030), Color(0xFF353535), Color(0xFF2E2B49), Color(0xFFA0E100),
    Color(0xFFA0E100), Color(0xFFDF6142), Color(0xFF303030), Color(0xC0303030), Color(0xFFD3D7DD),
    Color(0x66A0E100), Color(0xFF484848), Color(0xFFC0C8CF), Color(0xFF1F1F1F), Color(0xFFFFCA00),
    Color(0xFF656A71), Color(0xFFFFFFFF), Color(0xFFA0E100), Color(0xFF3D3D3D), Color(0xFF5A5757),
    Color(0xFFA0E100), Color(0xFF1F1F1F), Color(0xFF5A5757), Color(0xFF5A5757), Color(0x00FFFFFF),
    Color(0xFFFFFFFF), Color(0xFF9E9E9E), Color(0xFFF4F5F7), Color(0xFF9E9E9E), Color(0xFFFFFFFF),
    Color(0xFFFFFFFF), Color(0xFFDEDEDE), Color(0xFFB3B3B3), Color(0xFF949494), Color(0xFF656A71),
)


/**
 * darkTheme defaults to the system setting, so callers pass it only to force one mode.
 */
@Composable
fun BlsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Both this choice and the one below depend on the same flag, so the BLS palette and the
    // Material colors always agree on light or dark.
    val color = if (darkTheme) {
        darkColorPalette
    } else {
        lightColorPalette
    }
    val mColors = if (darkTheme) {
        darkColor
    } else {
        lightColor
    }
    // ProvideBlsColors sits outside MaterialTheme, so LocalBlsColors is already set for everything
    // in content.
    ProvideBlsColors(color) {
        MaterialTheme(
            colors = mColors,
            typography = blsTypography,
            content = content,
        )
    }
}

/**
 * Gives the composition below it one stable BlsColors instance. Because remember has no key, the
 * copy made on first composition survives later calls even if colors changes, for example from
 * lightColorPalette to darkColorPalette.
 */
@Composable
fun ProvideBlsColors(
    colors: BlsColors,
    content: @Composable() () -> Unit
) {
    val colorPalette = remember {
        // Explicitly creating a new object here so we don't mutate the initial [colors]
        // provided, and overwrite the values set in it.
        colors.copy()
    }.apply {
        // The apply block runs on every recomposition, not only the first, so whatever colors is
        // passed now is handed to update on the same remembered instance.
        update(colors)
    }

    // Since the same instance is provided each time, the static local does not change after the
    // first composition.
    CompositionLocalProvider(
        LocalBlsColors provides colorPalette,
        content = content
    )
}
