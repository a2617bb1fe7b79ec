/*
 * Scroll listener that requests more items when the user scrolls near either end of a linear list.
 * A loading flag blocks repeated requests. It is set after onReachedStart or onReachedEnd, and
 * cleared when the adapter's item count differs from the remembered count or through setLoading.
 * onIdle fires whenever scrolling stops.
 */
package ch.bls.vbe.features.schedule.travel

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PagingScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    private var previousTotal: Int = 0;
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    private var firstVisibleItem = 0

    private val startThreshold: Int = 2
    private val endThreshold: Int = 6
    /**
     * Starts true, so the first onScrolled with a non-zero count only records that count.
     */
    private var loading = true

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onIdle()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        totalItemCount = layoutManager.itemCount
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        if (loading) {
            if (totalItemCount != previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        } else {
            // With 20 items lastVisibleItem must exceed 14, and the top check needs position 0 or
            // 1; each fires only while scrolling toward its own end.
            val bottomCheck = lastVisibleItem > (totalItemCount - endThreshold)
            val topCheck = firstVisibleItem < startThreshold
            val scrollUp = dy < 0
            val scrollDown = dy > 0
            if (topCheck && scrollUp) {
                onReachedStart()
                loading = true
            } else if (bottomCheck && scrollDown) {
                onReachedEnd()
                loading = true
            }
        }
    }

    fun resetPreviousTotal() {
        previousTotal = 0
    }

    /**
     * If a load adds no items the count never changes, so callers need this to re-arm the
     * listener.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    abstract fun onReachedStart()
    abstract fun onReachedEnd()
    abstract fun onIdle()
}
