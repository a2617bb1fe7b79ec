package checkin

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import app.tracking.TrackingState
import ch.bls.vbe.R
import ch.bls.vbe.features.zalririx.checkin.CheckInFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

/**
 * Drives the slider button's Lottie compositions from TrackingState changes; each step loads a raw
 * resource and applies it in the callback given to d.
 */
class SliderBtnAnimationHandler(val button: LottieAnimationView, val context: Context) {
    companion object {
        private val TAG = SliderBtnAnimationHandler::class.java.simpleName
    }

    /**
     * Holds the previously applied state. It starts as SyncState, so the first
     * TrackingActiveState, CheckingOutState or ClosingState compares against SyncState.
     */
    private var state: TrackingState = TrackingState.SyncState

    private inner class DotsListener : CheckInFragment.OnAnimationEndListener {
        override fun onAnimationEnd(animation: Animator) {
            button.x()
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots)
                .d(::showDotsLoop)
        }
    }

    private inner class ArrowListener : CheckInFragment.OnAnimationRepeatListener {
        override fun onAnimationRepeat(animation: Animator) {
            // Reads the stored state, which is the last one passed to onStateChanged. Only
            // TrackingActiveState and ReadyState swap in an arrow composition; any other state
            // leaves the dots loop running.
            when (state) {
                is TrackingState.TrackingActiveState -> {
                    button.x()
                    LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots_to_arrow_left)
                        .d(::showLeftArrowToDots)
                }
                is TrackingState.ReadyState -> {
                    button.x()
                    LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots_to_arrow_right)
                        .d(::showRightArrowToDots)
                }
                else -> true
            }
        }

        private fun showLeftArrowToDots(composition: LottieComposition) {
            button.setComposition(composition)
            button.setRepeatCount(0)
            button.w()
        }

        private fun showRightArrowToDots(composition: LottieComposition) {
            button.setComposition(composition)
            button.setRepeatCount(0)
            button.w()
        }

    }

    private inner class RepeatDotsListener : CheckInFragment.OnAnimationEndListener {
        override fun onAnimationEnd(animation: Animator) {
            button.x()
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots)
                .d(::showDotsLoop)
        }
    }

    /**
     * One instance per listener kind, so the same object is passed to button.i on every
     * transition.
     */
    private val dotsListener = DotsListener()
    private val arrowListener = ArrowListener()
    private val repeatDotsListener = RepeatDotsListener()

    private fun showLeftArrowFrame(composition: LottieComposition) {
        button.progress = 0F
        button.setComposition(composition)
    }

    private fun showDotsLoop(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(arrowListener)
        // An endless loop, so the dots stop only when another composition replaces them.
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.w()
    }

    private fun playArrowRightToDots() {
        LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_right_to_dots)
            .d(::applyRightToDots)
    }

    private fun applyRightToDots(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(dotsListener)
        button.repeatCount = 0
        button.w()
    }

    private fun playTransitionToDots(state: TrackingState) {
        // From a previous TrackingActiveState, the left-arrow-to-dots clip plays once with
        // repeatDotsListener; from any other previous state, the dots loop starts directly.
        if (state is TrackingState.TrackingActiveState) {
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_left_to_dots)
                .d(::applyArrowLeftToDots)
        } else {
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots)
                .d(::applyDotsLoop)
        }
    }

    private fun applyArrowLeftToDots(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(repeatDotsListener)
        button.repeatCount = 0
        button.w()
    }

    private fun applyDotsLoop(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(arrowListener)
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.w()
    }

    private fun playDotsLoop(state: TrackingState) {
        // On ClosingState, only a previous SyncState or TrackingIdleState starts the dots loop;
        // any other previous state leaves the button as it is.
        if (state is TrackingState.SyncState || state is TrackingState.TrackingIdleState) {
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_dots)
                .d(::applyDotsLoopFromState)
        }
    }

    private fun applyDotsLoopFromState(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(arrowListener)
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.w()
    }

    private fun playRightToDotsIfNotRunning() {
        if (!button.r()) {
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .d(::applyRightToDotsFromRest)
        }
    }

    private fun applyRightToDotsFromRest(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(dotsListener)
        button.repeatCount = 0
        button.w()
    }

    private fun resetAndPlayRightToDots() {
        // Skipped entirely when r() is true, so a ReadyState that arrives then loads nothing.
        if (!button.r()) {
            button.x()
            button.y()
            button.v()
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .d(::applyFirstFrameRightToDots)
        }
    }

    /**
     * Unlike applyRightToDots, this sets no listener or repeat count and does not call w().
     */
    private fun applyFirstFrameRightToDots(composition: LottieComposition) {
        button.progress = 0f
        button.setComposition(composition)
    }

    private fun playRightArrowToDotsGuarded() {
        if (!button.r()) {
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .d(::applyRightToDotsOnce)
        }
    }

    private fun applyRightToDotsOnce(composition: LottieComposition) {
        button.setComposition(composition)
        button.i(dotsListener)
        button.repeatCount = 0
        button.w()
    }

    private fun playLeftToDotsFrom(state: TrackingState) {
        // A TrackingActiveState right after CheckingInState leaves the current animation alone;
        // from any other state, the left-arrow clip is shown at progress 0.
        if (state !is TrackingState.CheckingInState) {
            button.v()
            button.x()
            LottieCompositionFactory.w(context, R.raw.zalririx_slider_arrow_left_to_dots)
                .d(::showLeftArrowFrame)
        }
    }

    // Some transitions depend on the previous state, so it is updated last
    fun onStateChanged(state: TrackingState) {
        // States without a branch are still stored below, so they count as the previous state next
        // time.
        when (state) {
            is TrackingState.SyncState -> playRightArrowToDotsGuarded()
            is TrackingState.NotReadyState -> playRightToDotsIfNotRunning()
            is TrackingState.ReadyState -> resetAndPlayRightToDots()
            is TrackingState.CheckingInState -> playArrowRightToDots()
            is TrackingState.TrackingActiveState -> playLeftToDotsFrom(this.state)
            is TrackingState.CheckingOutState -> playTransitionToDots(this.state)
            is TrackingState.ClosingState -> playDotsLoop(this.state)
            else -> true
        }
        this.state = state
    }
}
