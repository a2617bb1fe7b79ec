package textstyle

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import n1.l_2
import o1.d1_2
import text.style.c

/**
 * Character style that applies a shader brush and an alpha each time the text is drawn.
 */
internal class ShaderSpan(
    private val shaderBrush: d1_2,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    private var shaderSource: l_2? = null

    fun setShaderSource(shaderSource: l_2?) {
        this.shaderSource = shaderSource
    }

    override fun updateDrawState(tp: TextPaint?) {
        tp?.apply {
            // With no source set, the paint keeps its current shader, but c(alpha) still runs on
            // every draw.
            shaderSource?.let { source ->
                this.shader = shaderBrush.b(source.m())
            }

            c(alpha)
        }
    }
}
