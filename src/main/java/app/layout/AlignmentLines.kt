package app.layout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.VerticalAlignmentLine
import ui.unit.AppComponent

/**
 * Calculates the position of the requested [AlignmentLine] of a node from its child,
 * laying out the node's children when the line is not yet known.
 * Throws when the child node is not found.
 */
internal object AlignmentLines {
    /**
     * Delegates to resolveAlignmentLine. Int.MIN_VALUE in the result means the line has no
     * position.
     */
    fun getAlignmentLine(node: LayoutNodeWrapper, alignmentLine: AlignmentLine): Int =
            resolveAlignmentLine(node, alignmentLine)

    private fun resolveAlignmentLine(node: LayoutNodeWrapper, alignmentLine: AlignmentLine): Int {
        // error() throws IllegalStateException when node has no parent, before any lookup is
        // tried.
        val parent = node.parent ?: error("Child of $node cannot be null when calculating alignment line")
        // A line already in the measure result is returned as stored, and a null entry maps to
        // Int.MIN_VALUE.
        return if (node.measureResult.alignmentLines.containsKey(alignmentLine)) {
            node.measureResult.alignmentLines[alignmentLine] ?: Int.MIN_VALUE
        } else {
            val lineOf = parent.getLineOf(alignmentLine)
            // Int.MIN_VALUE from the parent is passed on unchanged rather than offset.
            if (lineOf == Int.MIN_VALUE) Int.MIN_VALUE else {
                // Both flags are set before layoutChildren and cleared after, so the layout runs
                // only inside that state.
                parent.setMeasuring(true)
                node.setLayoutPending(true)
                node.layoutChildren()
                parent.setMeasuring(false)
                node.setLayoutPending(false)
                // The offset comes from parent.width and is chosen by whether the line is
                // vertical.
                lineOf + when (alignmentLine) {
                    is VerticalAlignmentLine -> AppComponent.fromVertical(parent.width)
                    else -> AppComponent.fromHorizontal(parent.width)
                }
            }
        }
    }
}
