package text.style

import android.graphics.Paint
import android.text.TextPaint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.style.TextDecoration

/**
 * Caches the last applied brush, size, draw style, decoration and shadow so that repeated apply
 * calls with equal values leave the Paint alone.
 */
class BrushTextPaint(flags: Int, density: Float) : TextPaint(flags) {
    init {
        this.density = density
    }

    private var brush: Brush? = null
    private var brushSize: Size? = null
    private var drawStyle: DrawStyle? = null
    /**
     * Starts at TextDecoration.None, so applying that same decoration first changes no flags.
     */
    private var textDecoration: TextDecoration? = TextDecoration.None

    /**
     * Starts at Shadow.None, so applying that value first neither sets nor clears a shadow layer.
     */
    private var shadow: Shadow? = Shadow.None

    fun applyBrush(brush: Brush?, size: Size, alpha: Float) {
        when {
            // A null brush drops the shader and the cached brush, but color and alpha keep their
            // last values.
            brush == null -> {
                shader = null
                this.brush = null
                this.brushSize = null
            }
            brush is SolidColor -> {
                // Alpha is folded into the color here and never goes through applyAlpha.
                applyColor(brush.value.modulate(alpha))
            }
            brush is ShaderBrush -> {
                // Do we already have a shader, brush, and size that is the same?
                val reusableShader =
                    shader != null && brush == this.brush && brushSize == size

                // Only replace the shader when it can't be reused and the size is specified.
                if (!reusableShader && size != Size.Unspecified) {
                    // The brush and size are cached only when a shader is built, so the reuse
                    // check always compares against the pair that made the current shader.
                    this.brush = brush
                    this.brushSize = size
                    shader = brush.createShader(size)
                }

                // Alpha is applied whether or not the shader was rebuilt.
                applyAlpha(alpha)
            }
        }
    }

    fun applyColor(color: Color) {
        // A color equal to Color.Unspecified is ignored, and any shader and cached brush stay in place.
        if (color != Color.Unspecified) {
            val argb = color.toArgb()
            if (this.color != argb) {
                this.color = argb
            }
            // Dropping the shader lets the plain color draw, and clearing brush and size makes the
            // next gradient call rebuild its shader.
            shader = null
            brush = null
            brushSize = null
        }
    }

    fun applyDrawStyle(value: DrawStyle?) {
        // Null means no change, and the previous style stays.
        if (value == null) return

        // Do we need to do anything?
        if (value != drawStyle) {
            drawStyle = value

            // Values other than these two are cached but change no paint field.
            when (value) {
                Fill -> style = Paint.Style.FILL
                is Stroke -> {
                    style = Paint.Style.STROKE
                    strokeWidth = value.width
                    strokeMiter = value.miter
                    strokeJoin = toStrokeJoin(value.join)
                    strokeCap = toStrokeCap(value.cap)
                    pathEffect = value.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }

    fun applyShadow(value: Shadow?) {
        if (value == null) return

        // Do we need to do anything?
        if (value != shadow) {
            shadow = value

            // The default value removes the layer instead of setting a zero shadow.
            if (shadow == Shadow.None) {
                clearShadowLayer()
            } else {
                setShadowLayer(
                    correctBlurRadius(shadow!!.blurRadius),
                    shadow!!.offset.x,
                    shadow!!.offset.y,
                    shadow!!.color.toArgb()
                )
            }
        }
    }

    fun applyTextDecoration(decoration: TextDecoration?) {
        if (decoration == null) return

        if (decoration != textDecoration) {
            textDecoration = decoration

            // Both flags are recomputed, so a decoration without one of them turns that flag off.
            isUnderlineText = decoration.contains(TextDecoration.Underline)
            isStrikeThruText = decoration.contains(TextDecoration.LineThrough)
        }
    }
}
