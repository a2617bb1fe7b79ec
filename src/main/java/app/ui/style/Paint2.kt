/*
 * Models how text is painted: not at all, with a color, or with a shader brush plus alpha.
 * Paint.create maps a null brush to Unspecified. A SolidColor has its color passed through
 * modulate with the alpha, and a ShaderBrush keeps the alpha separately. Unspecified merges and
 * falls back through the mergePaint and takePaintOrElse helpers.
 */
package app.ui.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import text.style.modulate

internal interface Paint {
    public val alpha: Float
    public fun merge(other: Paint): Paint
    public fun takeOrElse(block: () -> Paint): Paint
    public val shader: Brush?
    public val colorValue: Color

    public object Unspecified : Paint {
        override val alpha: Float
            get() = Float.NaN
        override val colorValue: Color
            get() = Color.Unspecified
        /**
         * Unspecified is the start here. mergePaint returns other when other is a ShaderPaint, and
         * otherwise calls other.takeOrElse with Unspecified as the fallback.
         */
        override fun merge(other: Paint): Paint = mergePaint(this, other)
        /**
         * takePaintOrElse finds this equal to Unspecified, so block always runs.
         */
        override fun takeOrElse(block: () -> Paint): Paint = takePaintOrElse(this, block)
        override val shader: Brush?
            get() = null
    }

    public companion object {
        /**
         * This when has no else, so these branches must cover every Brush subtype, and a new subtype
         * needs a branch.
         */
        public fun create(brush: Brush?, alpha: Float): Paint = when (brush) {
            // A SolidColor goes through fromColor. If modulate yields Color.Unspecified, the
            // result is Unspecified, not a ColorPaint.
            null -> Unspecified
            is SolidColor -> fromColor(brush.value.modulate(alpha))
            is ShaderBrush -> ShaderPaint(brush, alpha)
        }

        /**
         * An unset color maps to the shared Unspecified object, so no ColorPaint ever holds
         * Color.Unspecified.
         */
        public fun fromColor(color: Color): Paint = if (color != Color.Unspecified) {
            ColorPaint(color)
        } else {
            Unspecified
        }
    }
}
