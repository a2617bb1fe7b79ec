package app.ui.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

/**
 * A paint drawn by a shader brush with its own alpha; it reports no color.
 */
internal data class ShaderPaint(
    val shaderBrush: ShaderBrush,
    override val alpha: Float
) : Paint {
    override val shader: Brush
        get() = shaderBrush
    override val colorValue: Color
        get() = Color.Unspecified
    override fun merge(other: Paint): Paint = mergePaint(this, other)
    override fun takeOrElse(block: () -> Paint): Paint = takePaintOrElse(this, block)
}

/**
 * A paint of one color; its alpha is the color's alpha.
 */
internal data class ColorPaint(override val colorValue: Color) : Paint {
    override val alpha: Float
        get() = colorValue.alpha
    override val shader: Brush?
        get() = null
    override fun merge(other: Paint): Paint = mergePaint(this, other)
    override fun takeOrElse(block: () -> Paint): Paint = takePaintOrElse(this, block)
}

/**
 * NaN stands for an unset alpha, so [block] supplies the value then.
 */
internal inline fun Float.takeOrElse(block: () -> Float): Float = if (isNaN()) block() else this
