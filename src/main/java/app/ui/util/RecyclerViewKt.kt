/*
 * Adds a divider decoration that follows the layout manager's orientation and leaves no divider
 * space after the final item.
 */
package app.ui.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addDivider(drawable: Drawable?) {
    // Any other layout manager, or none at all, makes this a no-op, because the divider needs one
    // orientation.
    if (layoutManager !is LinearLayoutManager) {
        return
    }

    val dividerDecoration = object : DividerItemDecoration(
        context,
        (layoutManager as LinearLayoutManager).orientation
    ) {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // No divider after the last item
            if (parent.getChildAdapterPosition(view) == (state.itemCount - 1)) {
                // For example, with 5 items the view at position 4 gets zero offsets on all sides.
                outRect.setEmpty()
            } else {
                super.getItemOffsets(outRect, view, parent, state)
            }
        }
    }
    // A null drawable keeps the decoration's default divider.
    drawable?.let {
        dividerDecoration.setDrawable(it)
    }
    addItemDecoration(dividerDecoration)
}
