/*
 * Holds one menu entry's click action, enabled flag and composable content.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.runtime.Composable

data class OverFlowMenuItem(
    val onClick: () -> Unit = {},
    val enabled: Boolean = true,
    val content: @Composable () -> Unit
)
