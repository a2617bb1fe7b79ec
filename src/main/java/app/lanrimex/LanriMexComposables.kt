package app.lanrimex

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import ch.bls.vbe.utils.compose.BlsTheme

object LanriMexComposables {

    /**
     * The contentDescription is null, so accessibility services treat the icon as decorative.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            tint = BlsTheme.colors.colorAccent,
        )
    }
}
