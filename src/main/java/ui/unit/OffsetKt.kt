package ui.unit

import ui.geometry.Size

/**
 * Width fills the high 32 bits; the mask stops a negative height's sign extension overwriting it.
 */
internal fun packSize(width: Int, height: Int): IntSize =
    IntSize(
        (width.toLong() shl 32) or
            (height.toLong() and 0xFFFFFFFFL)
    )

fun IntSize.getCenter(): IntOffset =
    IntOffset(width / 2, height / 2)

fun IntSize.toSize(): Size =
    Size(width.toFloat(), height.toFloat())
