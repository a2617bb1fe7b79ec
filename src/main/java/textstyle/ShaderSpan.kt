package textstyle

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import text.style.applyAlpha

/**
 * Character style that applies a shader brush and an alpha each time the text is drawn.
 */
internal class ShaderSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    private var shaderSource: Size? = null

    fun setShaderSource(shaderSource: Size?) {
        this.shaderSource = shaderSource
    }

    override fun updateDrawState(tp: TextPaint?) {
        tp?.apply {
            // With no source set, the paint keeps its current shader, but applyAlpha(alpha) still runs on
            // every draw.
            shaderSource?.let { source ->
                this.shader = shaderBrush.createShader(source)
            }

            applyAlpha(this@ShaderSpan.alpha)
        }
    }
}
