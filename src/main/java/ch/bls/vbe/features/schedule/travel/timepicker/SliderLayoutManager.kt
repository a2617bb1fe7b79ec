/*
 * Lays out a horizontal, reversed strip of items for the time picker and snaps it with
 * TimelineSnapHelper. It reports to the callback when the user starts dragging and, once scrolling
 * stops, which adapter position is snapped.
 */
package ch.bls.vbe.features.schedule.travel.timepicker

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.schedule.TimelineSnapHelper

class SliderLayoutManager(context: Context?, private val callback: SliderCallback) : LinearLayoutManager(context, HORIZONTAL, true) {

    /**
     * Aligns the target item with the start edge of the list when smoothScrollToPosition runs.
     */
    private class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return LinearSmoothScroller.SNAP_TO_START
        }
    }

    interface SliderCallback {
        fun onScrollStarted()
        fun onItemSnapped(position: Int)
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var snapHelper: TimelineSnapHelper

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view!!

        // A window reattach gets a fresh snap helper, and the old one is detached first so two
        // helpers never act on the same RecyclerView.
        if (::snapHelper.isInitialized) snapHelper.attachToRecyclerView(null)
        snapHelper = TimelineSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
    }


    override fun smoothScrollToPosition(view: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val smoothScroller = CenterSmoothScroller(view?.context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val snapView = snapHelper.findSnapView(this)
                // If no view is snapped, position 0 is reported; the settling state triggers
                // nothing.
                val index = snapView?.let { recyclerView.getChildAdapterPosition(it) } ?: 0
                callback.onItemSnapped(index)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> callback.onScrollStarted()
        }
    }
}
