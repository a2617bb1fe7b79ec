/*
 * Gives composables one entry point to the BlsColors supplied through LocalBlsColors at the call
 * site.
 */
package ch.bls.vbe.utils.compose

import androidx.compose.runtime.Composable

object BlsTheme {
    val colors: BlsColors
        @Composable
        get() = LocalBlsColors.current
}
