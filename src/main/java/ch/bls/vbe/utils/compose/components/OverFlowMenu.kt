package ch.bls.vbe.utils.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.MoreVert

/**
 * Only items must be given; dismissal defaults to a no-op.
 */
data class OverFlowMenu(
    val onMenuDismiss: () -> Unit = {},
    val icon: ImageVector = Icons.Default.MoreVert,
    val items: List<OverFlowMenuItem>,
)
