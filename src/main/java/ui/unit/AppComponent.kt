package ui.unit

/**
 * Offset that a child's position adds to an alignment line: a vertical line (an x position) moves
 * by the width, a horizontal line (a y position) does not.
 */
object AppComponent {
    fun fromVertical(width: Int): Int = width

    fun fromHorizontal(width: Int): Int = 0
}
