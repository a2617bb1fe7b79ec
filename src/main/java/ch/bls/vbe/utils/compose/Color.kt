/*
 * Holds the fixed brand, error, grey and text colors for light and dark palettes as Compose Color
 * constants. Each literal is 0xAARRGGBB with alpha FF, so every color here is fully opaque.
 */
package ch.bls.vbe.utils.compose

import androidx.compose.ui.graphics.Color

val BlsGreen_300 = Color(0xFFBDEB67)
val BlsGreen_400 = Color(0xFFAEE640)
val BlsGreen_500 = Color(0xFFA0E100)
val BlsGreen_600 = Color(0xFF98CF00)
val BlsGreen_700 = Color(0xFF8BB800)

val BlsBlue_400 = Color(0xFF4D61CC)
val BlsBlue_500 = Color(0xFF2645C2)
val BlsBlue_600 = Color(0xFF203DB7)
val BlsBlue_700 = Color(0xFF1233AB)
val BlsBlue_800 = Color(0xFF0028A0)

val Light_RedError = Color(0xFFCD3B2F)
val Dark_RedError = Color(0xFFDF6142)

val Light_Grey1 = Color(0xFFEFEFEF)
val Light_Grey2 = Color(0xFFF2F3F6)
val Light_Grey3 = Color(0xFFE9EBEE)
val Light_Grey4 = Color(0xFFF4F5F7)
val Light_Switcher_Disabled = Color(0xFFECECEC)

val Dark_Grey1 = Color(0xFF1F1F1F)
val Dark_Grey2 = Color(0xFF303030)
val Dark_Grey3 = Color(0xFF3D3D3D)
val Dark_Grey4 = Color(0xFF484848)
val Dark_Switcher_Disabled = Color(0xFFBABABA)

/**
 * Aliases Dark_Grey1, so editing that grey also changes light primary text.
 */
val Light_TextP = Dark_Grey1
val Light_TextS = Color(0xFF44484D)

val Dark_TextP = Color(0xFFDEDEDE)
val Dark_TextS = Color(0xFFB3B3B3)
