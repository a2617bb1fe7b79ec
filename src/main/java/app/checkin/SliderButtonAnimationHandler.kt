/*
 * Drives a Lottie slider button through animations as TrackingState changes arrive through
 * onStateChanged. Each transition loads a raw composition asynchronously with
 * LottieCompositionFactory, and its callback sets it on the button, attaches a listener and plays.
 * One-shot transitions attach dotsListener or repeatDotsListener, which load the looping dots
 * animation when they end. The dots loop attaches arrowListener, which checks the stored state on
 * each repeat and swaps to a one-shot arrow animation for Tracking or Ready. Listeners and some
 * transitions read the stored previous state, so it must be updated only after dispatch.
 */
package app.checkin

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import app.tracking.TrackingState
import ch.bls.vbe.R
import ch.bls.vbe.features.zalririx.checkin.CheckInFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory

class SliderButtonAnimationHandler(val button: LottieAnimationView, val context: Context) {
    companion object {
        private val TAG = SliderButtonAnimationHandler::class.java.simpleName
    }

    /**
     * Last state passed to onStateChanged, starting at SyncState; ArrowListener reads it on every
     * loop repeat, so it can differ from the state that started the loop.
     */
    private var state: TrackingState = TrackingState.SyncState

    private inner class DotsListener : CheckInFragment.OnAnimationEndListener {
        override fun onAnimationEnd(animation: Animator) {
            // Clearing listeners first means the dots loop starts with only arrowListener;
            // otherwise this end listener would stay attached and fire again.
            button.removeAllAnimatorListeners()
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots)
                .addListener(::showDotsLoop)
        }
    }

    private inner class ArrowListener : CheckInFragment.OnAnimationRepeatListener {
        override fun onAnimationRepeat(animation: Animator) {
            // Runs at each boundary of the infinite dots loop, so the switch to an arrow waits for
            // the current cycle to finish.
            when (state) {
                is TrackingState.Tracking -> {
                    button.removeAllAnimatorListeners()
                    LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots_to_arrow_left)
                        .addListener(::showLeftArrowToDots)
                }
                is TrackingState.Ready -> {
                    button.removeAllAnimatorListeners()
                    LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots_to_arrow_right)
                        .addListener(::showRightArrowToDots)
                }
                else -> true
            }
        }

        private fun showLeftArrowToDots(composition: LottieComposition) {
            button.setComposition(composition)
            // Played once and no listener is attached, so nothing follows this animation until
            // another state change.
            button.setRepeatCount(0)
            button.playAnimation()
        }

        private fun showRightArrowToDots(composition: LottieComposition) {
            button.setComposition(composition)
            button.setRepeatCount(0)
            button.playAnimation()
        }

    }

    private inner class RepeatDotsListener : CheckInFragment.OnAnimationEndListener {
        override fun onAnimationEnd(animation: Animator) {
            button.removeAllAnimatorListeners()
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots)
                .addListener(::showDotsLoop)
        }
    }

    private val dotsListener = DotsListener()
    private val arrowListener = ArrowListener()
    private val repeatDotsListener = RepeatDotsListener()

    private fun showLeftArrowFrame(composition: LottieComposition) {
        // Progress 0 without playAnimation leaves the button resting on the composition's start
        // frame.
        button.progress = 0F
        button.setComposition(composition)
    }

    private fun showDotsLoop(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(arrowListener)
        // Loops forever; only arrowListener on a repeat, or a later state change, moves it on.
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.playAnimation()
    }

    private fun playArrowRightToDots() {
        LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_right_to_dots)
            .addListener(::applyRightToDots)
    }

    private fun applyRightToDots(composition: LottieComposition) {
        button.setComposition(composition)
        // When this one-shot transition ends, dotsListener switches to the dots loop.
        button.addAnimatorListener(dotsListener)
        button.repeatCount = 0
        button.playAnimation()
    }

    private fun playTransitionToDots(state: TrackingState) {
        // The previous state picks the path: coming from Tracking plays the left-arrow-to-dots
        // transition before looping, any other state goes straight to the dots loop.
        if (state is TrackingState.Tracking) {
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_left_to_dots)
                .addListener(::applyArrowLeftToDots)
        } else {
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots)
                .addListener(::applyDotsLoop)
        }
    }

    private fun applyArrowLeftToDots(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(repeatDotsListener)
        button.repeatCount = 0
        button.playAnimation()
    }

    private fun applyDotsLoop(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(arrowListener)
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.playAnimation()
    }

    private fun playDotsLoop(state: TrackingState) {
        // Only a previous SyncState or TrackingIdle starts the loop; from any other state the
        // current animation is left as it is.
        if (state is TrackingState.SyncState || state is TrackingState.TrackingIdle) {
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_dots)
                .addListener(::applyDotsLoopFromState)
        }
    }

    private fun applyDotsLoopFromState(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(arrowListener)
        button.repeatCount = ValueAnimator.INFINITE
        button.repeatMode = ValueAnimator.RESTART
        button.playAnimation()
    }

    private fun playRightToDotsIfNotRunning() {
        // Skipped while an animation runs, so a transition in progress is not cut off.
        if (!button.isAnimating) {
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .addListener(::applyRightToDotsFromRest)
        }
    }

    private fun applyRightToDotsFromRest(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(dotsListener)
        button.repeatCount = 0
        button.playAnimation()
    }

    private fun resetAndPlayRightToDots() {
        // Only when idle; all listeners are removed and the animation cancelled, then the
        // right-arrow transition is shown at its first frame without playing.
        if (!button.isAnimating) {
            button.removeAllAnimatorListeners()
            button.removeAllUpdateListeners()
            button.cancelAnimation()
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .addListener(::applyFirstFrameRightToDots)
        }
    }

    private fun applyFirstFrameRightToDots(composition: LottieComposition) {
        button.progress = 0f
        button.setComposition(composition)
    }

    private fun playRightArrowToDotsGuarded() {
        if (!button.isAnimating) {
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_right_to_dots)
                .addListener(::applyRightToDotsOnce)
        }
    }

    private fun applyRightToDotsOnce(composition: LottieComposition) {
        button.setComposition(composition)
        button.addAnimatorListener(dotsListener)
        button.repeatCount = 0
        button.playAnimation()
    }

    private fun playLeftToDotsFrom(state: TrackingState) {
        // From CheckingInState the running transition is left alone; from any other state the
        // animation stops and rests on the first frame of the left-arrow transition.
        if (state !is TrackingState.CheckingInState) {
            button.cancelAnimation()
            button.removeAllAnimatorListeners()
            LottieCompositionFactory.fromRawRes(context, R.raw.zalririx_slider_arrow_left_to_dots)
                .addListener(::showLeftArrowFrame)
        }
    }

    // Some transitions depend on the previous state, so it is updated last
    fun onStateChanged(state: TrackingState) {
        // For example, Tracking followed by CheckingOut: this.state is still Tracking here, so
        // playTransitionToDots plays the left-arrow transition; states without a branch change
        // only the stored state.
        when (state) {
            is TrackingState.SyncState -> playRightArrowToDotsGuarded()
            is TrackingState.NotReady -> playRightToDotsIfNotRunning()
            is TrackingState.Ready -> resetAndPlayRightToDots()
            is TrackingState.CheckingInState -> playArrowRightToDots()
            is TrackingState.Tracking -> playLeftToDotsFrom(this.state)
            is TrackingState.CheckingOut -> playTransitionToDots(this.state)
            is TrackingState.ClosingState -> playDotsLoop(this.state)
            else -> true
        }
        // Set after the when so the transitions above saw the previous state.
        this.state = state
    }
}
