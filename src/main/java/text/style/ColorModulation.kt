package text.style

import androidx.compose.ui.graphics.Color

/**
 * Multiplies the color's alpha by [alpha]; NaN or an alpha of 1 or more leaves the color as it is.
 */
fun Color.modulate(alpha: Float): Color = when {
    alpha.isNaN() || alpha >= 1f -> this
    else -> this.copy(alpha = this.alpha * alpha)
}

/**
 * A zero blur radius would clear the shadow layer, so the smallest positive value stands in for it.
 */
internal fun correctBlurRadius(blurRadius: Float): Float = if (blurRadius == 0f) Float.MIN_VALUE else blurRadius
