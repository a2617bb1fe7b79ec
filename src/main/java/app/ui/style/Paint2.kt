package app.ui.style

import o1.c0_2
import o1.d1_2
import o1.i1_2
import o1.t_2

/**
 * Brush-based paint that is either Unspecified, a color paint, or a shader paint with its own
 * alpha.
 */
internal interface Paint {
    public val alpha: Float
    public fun merge(other: Paint): Paint
    public fun takeOrElse(block: () -> Paint): Paint
    public val shader: t_2?
    public val colorValue: c0_2

    public object Unspecified : Paint {
        override val alpha: Float
            get() = Float.NaN
        override val colorValue: c0_2
            get() = c0_2.b.f()
        override fun merge(other: Paint): Paint = mergePaint(this, other)
        override fun takeOrElse(block: () -> Paint): Paint = takePaintOrElse(this, block)
        override val shader: t_2?
            get() = null
    }

    public companion object {
        /**
         * This when has no else, so these branches must cover every t_2 subtype, and a new subtype
         * needs a branch.
         */
        public fun create(brush: t_2?, alpha: Float): Paint = when (brush) {
            null -> Unspecified
            is i1_2 -> fromColor(brush.b().applyAlpha(alpha))
            is d1_2 -> ShaderPaint(brush, alpha)
        }

        /**
         * The color that Unspecified reports is mapped back to Unspecified, so it never becomes a
         * ColorPaint.
         */
        public fun fromColor(color: c0_2): Paint = if (color != c0_2.b.f()) {
            ColorPaint(color)
        } else {
            Unspecified
        }
    }
}
