/*
 * Slides the main view left by up to the secondary view's width. A ViewDragHelper tracks touches,
 * clamps the drag and, on release, settles the row fully open or fully closed; open and close do
 * the same from code, with or without animation. Every settled state goes through settle, which
 * tells both listeners only when the state changes. onLayout places the main view from the opened
 * flag, so a relayout keeps the row where it settled.
 */
package ch.bls.vbe.utils.ui.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * A row whose main view (the last child) can be dragged to the left to reveal the secondary view
 * (the first child) lying behind it at the right edge.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * onSlide receives the drag fraction, from 0 when closed to 1 when fully open.
     */
    interface SwipeListener {
        fun onOpened(view: SwipeRevealLayout)
        fun onClosed(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
    }

    /**
     * Empty bodies, so a caller overrides only the callbacks it needs.
     */
    open class SimpleSwipeListener : SwipeListener {
        override fun onOpened(view: SwipeRevealLayout) {}
        override fun onClosed(view: SwipeRevealLayout) {}
        override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {}
    }

    private var mainView: View? = null
    private var secondaryView: View? = null
    private var lockDrag = false
    /**
     * The last settled state. settle compares against it, and onLayout positions the main view
     * from it.
     */
    private var opened = false
    private var swipeListener: SwipeListener? = null

    /** Told by ViewBinderHelper when the row settles open or closed. */
    internal var stateListener: ((SwipeRevealLayout, Boolean) -> Unit)? = null

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            if (lockDrag) return false
            // Whichever child is touched, the main view is the one captured, through
            // captureChildView. With no main view, nothing is captured.
            dragHelper.captureChildView(mainView ?: return false, pointerId)
            return false
        }

        // Example: with a reveal width of 120, a drag to -150 stops at -120 and a drag to 20 stops
        // at 0.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(-revealWidth(), 0)

        override fun getViewHorizontalDragRange(child: View): Int = revealWidth()

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            // Stops a scrolling parent from taking over the gesture once the row is being dragged.
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // A fling faster than FLING_VELOCITY decides by its direction. Otherwise the position
            // decides: with a width of 120, a release at -70 opens the row and a release at -50
            // closes it.
            val open = if (abs(xvel) > FLING_VELOCITY) xvel < 0 else releasedChild.left < -revealWidth() / 2
            dragHelper.settleCapturedViewAt(if (open) -revealWidth() else 0, releasedChild.top)
            ViewCompat.postInvalidateOnAnimation(this@SwipeRevealLayout)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val width = revealWidth()
            // Example: a left of -60 with a width of 120 reports 0.5.
            if (width > 0) swipeListener?.onSlide(this@SwipeRevealLayout, -left.toFloat() / width)
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Runs when a drag or a settle animation ends. Any offset other than 0 counts as
                // open.
                settle((mainView?.left ?: 0) != 0)
            }
        }
    })

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With a single child, the same view becomes both the secondary and the main view.
        if (childCount > 0) {
            secondaryView = getChildAt(0)
            mainView = getChildAt(childCount - 1)
        }
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    fun open(animation: Boolean) = moveTo(-revealWidth(), animation)

    fun close(animation: Boolean) = moveTo(0, animation)

    private fun moveTo(left: Int, animation: Boolean) {
        val main = mainView ?: return
        // Animates only after layout. Before that, the view is moved at once.
        if (animation && isLaidOut) {
            dragHelper.smoothSlideViewTo(main, left, main.top)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            dragHelper.abort()
            main.offsetLeftAndRight(left - main.left)
            // The opened flag is set before requestLayout, so onLayout keeps the new position.
            settle(left != 0)
            requestLayout()
        }
    }

    private fun settle(open: Boolean) {
        if (open == opened) return
        opened = open
        if (open) swipeListener?.onOpened(this) else swipeListener?.onClosed(this)
        stateListener?.invoke(this, open)
    }

    /**
     * This is the laid-out width, which is 0 before layout. In that case open() leaves the row at
     * 0.
     */
    private fun revealWidth(): Int = secondaryView?.width ?: 0

    override fun computeScroll() {
        // Advances the settle animation one frame at a time. When it ends, the drag state turns
        // idle and settle runs.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !lockDrag && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = max(width, child.measuredWidth)
            height = max(height, child.measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val top = paddingTop
            if (child === mainView) {
                // Uses the measured width, because during layout the secondary view's width may
                // not yet be set. Example: when opened with a secondary view of 120, the main view
                // starts 120 left of the padding.
                val offset = if (opened) -revealWidthOf(secondaryView) else 0
                val width = right - paddingLeft
                child.layout(paddingLeft + offset, top, paddingLeft + offset + width, top + child.measuredHeight)
            } else {
                // The secondary view is aligned to the right inner edge, behind the main view.
                child.layout(right - child.measuredWidth, top, right, top + child.measuredHeight)
            }
        }
    }

    private fun revealWidthOf(view: View?): Int = view?.measuredWidth ?: 0

    private companion object {
        /**
         * In pixels per second, as ViewDragHelper reports velocities.
         */
        const val FLING_VELOCITY = 300f
    }
}
