package app.ui.style

import k2.e

/**
 * Linearly interpolate between two [TextIndent]s.
 *
 * Interpolates each parameter of the [TextIndent] linearly.
 */
fun lerp(start: TextIndent, stop: TextIndent, fraction: Float) =
    TextIndent(
        firstLine = e(start.firstLine, stop.firstLine, fraction),
        restLine = e(start.restLine, stop.restLine, fraction)
    )
