package app.ui.style

import ui.unit.lerp

/**
 * Linearly interpolate between two [TextIndent]s.
 *
 * Interpolates each parameter of the [TextIndent] linearly.
 */
fun lerp(start: TextIndent, stop: TextIndent, fraction: Float) =
    TextIndent(
        firstLine = lerp(start.firstLine, stop.firstLine, fraction),
        restLine = lerp(start.restLine, stop.restLine, fraction)
    )
