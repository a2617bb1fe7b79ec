/*
 * Snap helper for a horizontal list that settles the child nearest the container centre into that
 * centre. Flings become a bounded distance through a Scroller, and snap targets are reached at a
 * density-dependent speed with a clamped duration. Context and Scroller are set on attach, and the
 * orientation helper is created lazily on the first snap lookup. Until that helper exists,
 * calculateScrollDistance returns zero.
 */
package app.ui.schedule

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class TimelineSnapHelper(): LinearSnapHelper() {
    companion object

    private var context: Context? = null
    private var scroller: Scroller? = null
    /**
     * Created once from the first layout manager seen and reused afterwards, even if a different
     * manager is passed later.
     */
    private var orientationHelper: OrientationHelper? = null
    /**
     * Zero means not yet computed; it is derived once from the helper's geometry on the first
     * fling.
     */
    private var maxFlingDistance = 0

    inner class TimelineScroller(context: Context, private val snapHelper: TimelineSnapHelper, private val layoutManager: RecyclerView.LayoutManager):
        LinearSmoothScroller(context) {

        override fun onTargetFound(targetView: View, state: RecyclerView.State, action: Action) {
            val snapDistances = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)

            val dx = snapDistances[0]
            val dy = snapDistances[1]
            // Scroll duration is kept between 1 and 1000
            val time = Math.max(1, Math.min(1000, calculateTimeForScrolling(Math.abs(dx))))
            action.update(dx, dy, time, mDecelerateInterpolator)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel: at 320 dpi this is 0.3125, so a 1000px snap takes about
            // 313ms, within the clamp in onTargetFound.
            return 100f / displayMetrics.densityDpi
        }
    }

    /**
     * Positive when the child sits past the centre: start 300, width 100, padding 0 and space 600
     * give 350 - 300 = 50.
     */
    private fun distanceFromCenter(targetView: View, helper: OrientationHelper): Int {
        val childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2
        val containerCenter = helper.startAfterPadding + helper.totalSpace / 2
        return childCenter - containerCenter
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null)
            return null;

        val childCount = layoutManager.childCount
        if (childCount == 0)
            return null;

        var closestView: View? = null
        var closestDistance = Int.MAX_VALUE
        val containerCenter = helper.startAfterPadding + helper.totalSpace / 2

        for (i in 0 until childCount) {
            val currentView = layoutManager.getChildAt(i)!!
            val viewCenter = helper.getDecoratedStart(currentView) + helper.getDecoratedMeasurement(currentView) / 2
            val distance = Math.abs(viewCenter - containerCenter)

            // Strict comparison keeps the first of two equally close children.
            if (distance < closestDistance) {
                closestDistance = distance
                closestView = currentView
            }
        }
        return closestView
    }

    private fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        if (orientationHelper == null)
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)

        return orientationHelper!!
    }

    /**
     * Passing null clears context and scroller, so later flings yield zero distance and
     * createScroller returns null for vector-providing layout managers.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        context = recyclerView?.context
        scroller = context?.let { Scroller(it, DecelerateInterpolator()) }
        super.attachToRecyclerView(recyclerView)
    }

    /**
     * Only the horizontal offset is computed; the vertical component is always zero.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        return intArrayOf(
            distanceFromCenter(targetView, getOrientationHelper(layoutManager)),
            0
        )
    }

    override fun calculateScrollDistance(velocityX: Int, velocityY: Int): IntArray {
        val result = intArrayOf(0, 0)
        val helper = orientationHelper ?: return result

        if (maxFlingDistance == 0) {
            // Half the span from the container centre to its end: with padding 0, total space 1000
            // and end 1000 this is (1000 - 500) / 2 = 250px.
            maxFlingDistance = (helper.end - (helper.startAfterPadding + helper.totalSpace / 2)) / 2
        }

        // Simulates the fling from the origin, with x bounded to plus or minus maxFlingDistance
        // and y fixed at zero, then reads where it would stop.
        scroller?.fling(
            0,
            0,
            velocityX,
            velocityY,
            -maxFlingDistance,
            maxFlingDistance,
            0,
            0
        )
        result[0] = scroller?.finalX ?: 0
        result[1] = scroller?.finalY ?: 0
        return result
    }

    override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
        // Layout managers that cannot give scroll vectors fall back to the default scroller.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) return super.createScroller(layoutManager)

        val ctx = context ?: return null
        return TimelineScroller(ctx, this, layoutManager)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findCenterView(layoutManager, getOrientationHelper(layoutManager))
    }
}
