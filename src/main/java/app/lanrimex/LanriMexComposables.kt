package app.lanrimex

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import ch.bls.vbe.utils.compose.BlsTheme

object LanriMexComposables {

    /**
     * The contentDescription is null, so accessibility services treat the icon as decorative.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = v0.p_2.a(u0.a_2.a.a()),
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )
    }
}
