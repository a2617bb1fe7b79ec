package ch.bls.vbe.utils.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import v0.r_2

/**
 * Only items must be given; dismissal defaults to a no-op.
 */
data class OverFlowMenu(
    val onMenuDismiss: () -> Unit = {},
    val icon: ImageVector = r_2.a(Icons.Default),
    val items: List<OverFlowMenuItem>,
)
