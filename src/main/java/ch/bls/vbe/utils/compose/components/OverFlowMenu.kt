/*
 * Bundles an icon, a list of entries and a dismiss callback, then renders that icon in a circular
 * clickable box that opens a DropdownMenu anchored to it. Whether the menu is open lives only in a
 * local remembered flag, so callers can neither open nor close it. Picking an item closes the menu
 * before running that item's onClick. Dismissing from outside calls onMenuDismiss first and then
 * closes.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ch.bls.vbe.utils.compose.BlsTheme

/**
 * items has no default and must be passed, and an empty list gives a menu with no entries.
 */
data class OverFlowMenu(
    val onMenuDismiss: () -> Unit = {},
    val icon: ImageVector = Icons.Default.MoreVert,
    val items: List<OverFlowMenuItem>,
)

@Composable
fun OverFlowMenu(
    modifier: Modifier = Modifier,
    menu: OverFlowMenu
) {
    // Plain remember keeps the flag across recompositions but not across a configuration change.
    var showMenu by remember { mutableStateOf(false) }

        Box(
            modifier = modifier
                .clip(CircleShape)
                .clickable {
                    // Toggling rather than setting true lets a second tap close the menu, and this
                    // path never calls onMenuDismiss.
                    showMenu = !showMenu
                },
            contentAlignment = Alignment.TopStart
        ) {
            Icon(
                menu.icon,
                contentDescription = null,
                modifier = Modifier.padding(1.dp),
                tint = BlsTheme.colors.colorAccent
            )
            // onDismissRequest covers back presses and taps outside the popup.
            DropdownMenu(
                expanded = showMenu,
                onDismissRequest = {
                    menu.onMenuDismiss()
                    showMenu = false
                }
            ) {
                // Entries appear in list order, and choosing one does not call onMenuDismiss.
                menu.items.forEach { overFlowMenuItem ->
                    DropdownMenuItem(
                        onClick = {
                            showMenu = false
                            overFlowMenuItem.onClick()
                        },
                        enabled = overFlowMenuItem.enabled
                    ) {
                        overFlowMenuItem.content()
                    }
                }
            }
        }
}
