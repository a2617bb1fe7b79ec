package app.animation

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCancellationBehavior
import com.airbnb.lottie.compose.LottieClipSpec

/**
 * Controls the animation of a Lottie composition.
 */
interface AnimationController : LottieAnimationState {
    /**
     * Animates a composition.
     *
     * @param composition The composition to be animated.
     * @param iteration The iteration to start the animation from. Defaults to the current iteration.
     * @param iterations The number of times the animation should repeat. Defaults to the current iterations.
     * @param speed The speed of the animation. Defaults to the current speed.
     * @param clipSpec The clip specification for the animation. Defaults to the current clip specification.
     * @param initialProgress The initial progress of the animation. Defaults to the calculated progress.
     * @param continueFromPreviousAnimate Whether to continue from the previous animation. Defaults to false.
     * @param cancellationBehavior Defaults to [LottieCancellationBehavior.Immediately].
     * @param ignoreSystemAnimationsDisabled Defaults to false.
     */
    suspend fun animate(
        composition: LottieComposition,
        iteration: Int = this.iteration,
        iterations: Int = this.iterations,
        speed: Float = this.speed,
        clipSpec: LottieClipSpec? = this.clipSpec,
        initialProgress: Float = ProgressCalculator.calculate(
            composition = composition,
            clipSpec = clipSpec,
            speed = speed,
        ),
        continueFromPreviousAnimate: Boolean = false,
        cancellationBehavior: LottieCancellationBehavior = LottieCancellationBehavior.Immediately,
        ignoreSystemAnimationsDisabled: Boolean = false,
    )

    /**
     * Sets the composition to a specific progress point.
     *
     * @param composition The composition to be animated. Defaults to the current composition.
     * @param progress The progress point to snap to. Defaults to the current progress.
     * @param iteration The iteration at which to snap. Defaults to the current iteration.
     * @param resetLastFrameNanos Whether to reset the last frame nanos. Defaults to whether
     * [progress] differs from the current progress.
     */
    suspend fun snapTo(
        composition: LottieComposition? = this.composition,
        progress: Float = this.progress,
        iteration: Int = this.iteration,
        resetLastFrameNanos: Boolean = (progress != this.progress),
    )
}
