package text.style

import android.graphics.Paint
import android.text.TextPaint
import o1.j1_2
import o1.k1_2
import kotlin.math.roundToInt

internal fun toStrokeCap(cap: Int): Paint.Cap = mapCap(cap)

internal fun toStrokeJoin(join: Int): Paint.Join = mapJoin(join)

/**
 * NaN leaves alpha untouched. Other values are clamped to 0..1 and scaled, so 0.5 gives 127.5,
 * which rounds to 128.
 */
internal fun TextPaint.applyAlpha(alpha: Float) {
    if (!alpha.isNaN()) {
        this.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }
}

/**
 * Unknown values fall back to BUTT, and joins fall back to MITER.
 */
private fun mapCap(cap: Int): Paint.Cap = when (cap) {
    j1_2.b.a() -> Paint.Cap.BUTT
    j1_2.b.b() -> Paint.Cap.ROUND
    j1_2.b.c() -> Paint.Cap.SQUARE
    else -> Paint.Cap.BUTT
}

private fun mapJoin(join: Int): Paint.Join = when (join) {
    k1_2.b.b() -> Paint.Join.MITER
    k1_2.b.c() -> Paint.Join.ROUND
    k1_2.b.a() -> Paint.Join.BEVEL
    else -> Paint.Join.MITER
}
