package scrolling

import androidx.recyclerview.widget.RecyclerView

/**
 * Reports, on every scroll of a list, how far its first shown row is shifted from the list's top
 * (the offset that LinearLayoutManager.scrollToPositionWithOffset takes to restore the position).
 */
class ScrollOffsetListener(private val callback: Callback) : RecyclerView.OnScrollListener() {

    interface Callback {
        fun onScrolled(scrollOffset: Int)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        callback.onScrolled(recyclerView.getChildAt(0)?.top ?: 0)
    }
}
