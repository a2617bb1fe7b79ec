/*
 * Puts a divider below each row except the last. getItemOffsets reserves the drawable's intrinsic
 * height under a row, and onDraw paints the drawable into that gap for every attached child. Both
 * work out the last position from the adapter's item count, so they agree on which rows get a
 * divider.
 */
package ch.bls.vbe.utils.ui.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the divider drawable under every row of a vertical list but the last, across the list's
 * padded width, and leaves room for it below each of those rows.
 */
class RecyclerViewDividerItemDecoration(
    context: Context?,
    @DrawableRes dividerRes: Int
) : RecyclerView.ItemDecoration() {

    /**
     * A null context or an unresolved drawable leaves this null, so no space is reserved and
     * nothing is drawn.
     */
    private val divider: Drawable? = context?.let { ContextCompat.getDrawable(it, dividerRes) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example: with 5 items, last is 4, so rows 0 to 3 get a gap. With no adapter or no items,
        // last is -1 and no row qualifies.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (divider != null && position != RecyclerView.NO_POSITION && position < last) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A local copy of the nullable field, so that the rest of the method can use it as
        // non-null.
        val divider = divider ?: return
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // Children with no adapter position, such as rows being removed, are skipped along
            // with the last row.
            if (position == RecyclerView.NO_POSITION || position >= last) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY makes the divider follow a row that is being moved by an
            // animation.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
