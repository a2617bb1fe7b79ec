package app.layout

import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.MeasureResult

/**
 * A measured layout node as AlignmentLines sees it: its parent, its measure result and the
 * layout steps it can run.
 */
interface LayoutNodeWrapper {
    val parent: LayoutNodeWrapper?
    val measureResult: MeasureResult
    val width: Int

    /** Position of [alignmentLine] in this node, or Int.MIN_VALUE when it has none. */
    fun getLineOf(alignmentLine: AlignmentLine): Int
    fun setMeasuring(measuring: Boolean)
    fun setLayoutPending(pending: Boolean)
    fun layoutChildren()
}
