package text.style

import android.graphics.Paint
import android.text.TextPaint
import o1.c0_2
import o1.d1_2
import o1.e0_2
import o1.e1_2
import o1.i1_2
import o1.t_2

/**
 * Caches the last applied brush, size, draw style, decoration and shadow so that repeated apply
 * calls with equal values leave the Paint alone.
 */
class BrushTextPaint(flags: Int, density: Float) : TextPaint(flags) {
    init {
        this.density = density
    }

    private var brush: t_2? = null
    private var brushSize: n1.l_2? = null
    private var drawStyle: q1.g_2? = null
    /**
     * Starts at v2.j_2.b.c(), so applying that same decoration first changes no flags.
     */
    private var textDecoration: v2.j_2? = v2.j_2.b.c()

    /**
     * Starts at e1_2.d.a(), so applying that value first neither sets nor clears a shadow layer.
     */
    private var shadow: e1_2? = e1_2.d.a()

    fun applyBrush(brush: t_2?, size: Long, alpha: Float) {
        when {
            // A null brush drops the shader and the cached brush, but color and alpha keep their
            // last values.
            brush == null -> {
                shader = null
                this.brush = null
                this.brushSize = null
            }
            brush is i1_2 -> {
                // Alpha is folded into the color here and never goes through applyAlpha.
                applyColor(v2.l_2.c(brush.b(), alpha))
            }
            brush is d1_2 -> {
                // Do we already have a shader, brush, and size that is the same?
                val reusableShader =
                    shader != null && brush == this.brush && brushSize?.m() == size

                // Only replace the shader when it can't be reused and the size is specified.
                if (!reusableShader && size != n1.l_2.b.a()) {
                    // The brush and size are cached only when a shader is built, so the reuse
                    // check always compares against the pair that made the current shader.
                    this.brush = brush
                    this.brushSize = n1.l_2.c(size)
                    shader = brush.b(size)
                }

                // Alpha is applied whether or not the shader was rebuilt.
                applyAlpha(alpha)
            }
        }
    }

    fun applyColor(color: Long) {
        // A color equal to c0_2.b.f() is ignored, and any shader and cached brush stay in place.
        if (color != c0_2.b.f()) {
            val argb = e0_2.j(color)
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

    fun applyDrawStyle(value: q1.g_2?) {
        // Null means no change, and the previous style stays.
        if (value == null) return

        // Do we need to do anything?
        if (value != drawStyle) {
            drawStyle = value

            // Values other than these two are cached but change no paint field.
            when (value) {
                q1.k_2.a -> style = Paint.Style.FILL
                is q1.l_2 -> {
                    style = Paint.Style.STROKE
                    strokeWidth = value.f()
                    strokeMiter = value.d()
                    strokeJoin = toStrokeJoin(value.c())
                    strokeCap = toStrokeCap(value.b())
                    pathEffect = value.e()?.let { o1.l_2.a(it) }
                }
            }
        }
    }

    fun applyShadow(value: e1_2?) {
        if (value == null) return

        // Do we need to do anything?
        if (value != shadow) {
            shadow = value

            // The default value removes the layer instead of setting a zero shadow.
            if (shadow == e1_2.d.a()) {
                clearShadowLayer()
            } else {
                setShadowLayer(
                    t2.f_2.b(shadow!!.b()),
                    n1.f_2.o(shadow!!.d()),
                    n1.f_2.p(shadow!!.d()),
                    e0_2.j(shadow!!.c())
                )
            }
        }
    }

    fun applyTextDecoration(decoration: v2.j_2?) {
        if (decoration == null) return

        if (decoration != textDecoration) {
            textDecoration = decoration

            // Both flags are recomputed, so a decoration without one of them turns that flag off.
            isUnderlineText = decoration.d(v2.j_2.b.d())
            isStrikeThruText = decoration.d(v2.j_2.b.b())
        }
    }
}
