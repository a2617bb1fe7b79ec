/*
 * Supplies a reusable composable that draws the theme-accented information icon with a localized
 * content description for accessibility.
 */
package app.lanrimex

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ch.bls.vbe.R
import ch.bls.vbe.utils.compose.BlsTheme

object LanriMexComposables {

    /**
     * The app bar's information icon, described by the information it opens.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = stringResource(R.string.global_more_information),
            tint = BlsTheme.colors.colorAccent,
        )
    }
}
