/*
 * Picks the progress an animation starts from: a negative speed takes the clip's upper bound, any
 * other speed its lower bound, and the composition turns frame and marker bounds into a 0 to 1
 * progress.
 */
package app.animation

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieClipSpec

/**
 * Start progress of an animation: the clip's start when playing forward, its end when playing
 * backward; without a composition 0 forward and 1 backward.
 */
internal object ProgressCalculator {
    /**
     * The null-composition branches come first, so the later branches can use composition as
     * non-null. A speed of 0 counts as forward, so it starts at the lower bound.
     */
    fun calculate(composition: LottieComposition?, clipSpec: LottieClipSpec?, speed: Float): Float = when {
        speed < 0 && composition == null -> 1f
        composition == null -> 0f
        speed < 0 -> clipSpec?.let { maxProgress(composition, it) } ?: 1f
        else -> clipSpec?.let { minProgress(composition, it) } ?: 0f
    }

    private fun minProgress(composition: LottieComposition, clipSpec: LottieClipSpec): Float = when (clipSpec) {
        is LottieClipSpec.Progress -> clipSpec.min
        is LottieClipSpec.Frame -> clipSpec.min?.let { composition.getProgressForFrame(it.toFloat()) } ?: 0f
        is LottieClipSpec.Markers -> clipSpec.min?.let { composition.getMarker(it) }
            ?.let { composition.getProgressForFrame(it.startFrame) } ?: 0f
        is LottieClipSpec.Marker -> composition.getMarker(clipSpec.marker)
            ?.let { composition.getProgressForFrame(it.startFrame) } ?: 0f
    }

    /**
     * For a single Marker the end is its start frame plus its duration, while for Markers it is
     * the start frame of the max marker. A missing frame or marker falls back to 1.
     */
    private fun maxProgress(composition: LottieComposition, clipSpec: LottieClipSpec): Float = when (clipSpec) {
        is LottieClipSpec.Progress -> clipSpec.max
        is LottieClipSpec.Frame -> clipSpec.max?.let { composition.getProgressForFrame(it.toFloat()) } ?: 1f
        is LottieClipSpec.Markers -> clipSpec.max?.let { composition.getMarker(it) }
            ?.let { composition.getProgressForFrame(it.startFrame) } ?: 1f
        is LottieClipSpec.Marker -> composition.getMarker(clipSpec.marker)
            ?.let { composition.getProgressForFrame(it.startFrame + it.durationFrames) } ?: 1f
    }
}
