/*
 * Small IntSize helpers; the centre uses integer division, so a 5 by 3 size centres at (2, 1).
 */
package ui.unit

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal fun packSize(width: Int, height: Int): IntSize =
    IntSize(width, height)

fun IntSize.getCenter(): IntOffset =
    IntOffset(width / 2, height / 2)

fun IntSize.toSize(): Size =
    Size(width.toFloat(), height.toFloat())
