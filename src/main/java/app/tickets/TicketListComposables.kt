/*
 * Provides a composable lambda that draws the add icon tinted with the theme's FAB icon color; the
 * null content description marks it as decorative.
 */
package app.tickets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable

import ch.bls.vbe.utils.compose.BlsTheme

object TicketListComposables {
    val fabIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = null,
            tint = BlsTheme.colors.fabIcon
        )
    }
}
