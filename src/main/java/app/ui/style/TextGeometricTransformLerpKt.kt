package app.ui.style

import androidx.compose.ui.util.lerp

/**
 * Linearly interpolate between two [TextGeometricTransform]s.
 *
 * Interpolates each parameter of the [TextGeometricTransform] linearly.
 */
fun lerp(start: TextGeometricTransform, stop: TextGeometricTransform, fraction: Float) =
    TextGeometricTransform(
        scaleX = lerp(start.scaleX, stop.scaleX, fraction),
        skewX = lerp(start.skewX, stop.skewX, fraction)
    )
