/*
 * Holds one segmented-selector entry: label, optional icon, click callback.
 */
package ch.bls.vbe.utils.compose.components

import androidx.compose.ui.graphics.painter.Painter

data class SelectorItem(
    val text: String,
    val icon: Painter? = null,
    val onClick: () -> Unit
)
