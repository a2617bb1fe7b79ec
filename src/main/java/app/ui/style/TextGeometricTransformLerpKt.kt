package app.ui.style

import b3.a

/**
 * Linearly interpolate between two [TextGeometricTransform]s.
 *
 * Interpolates each parameter of the [TextGeometricTransform] linearly.
 */
fun lerp(start: TextGeometricTransform, stop: TextGeometricTransform, fraction: Float) =
    TextGeometricTransform(
        scaleX = a(start.scaleX, stop.scaleX, fraction),
        skewX = a(start.skewX, stop.skewX, fraction)
    )
