/*
 * Adds vertical spacing around RecyclerView items: every item gets spaceHeight below it, and in a
 * non-reversed layout the adapter's first item also gets it above.
 */
package ch.bls.vbe.utils.ui.recycler

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDividerMarginItemDecoration(private val spaceHeight: Int, private val isReverseLayout: Boolean = false) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isReverseLayout && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spaceHeight;
        }

        outRect.bottom = spaceHeight;
    }
}
