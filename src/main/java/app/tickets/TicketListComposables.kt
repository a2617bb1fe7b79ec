package app.tickets

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable

import ch.bls.vbe.utils.compose.BlsTheme

object TicketListComposables {
    /**
     * The null content description leaves this icon out of accessibility announcements, and its
     * tint follows the theme's fab colour.
     */
    val fabIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = v0.a_2.a(Icons.Default),
            contentDescription = null,
            tint = BlsTheme.colors.fabIcon
        )
    }
}
