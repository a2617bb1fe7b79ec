/*
 * Helpers that copy Compose stroke settings and alpha onto Android Paint objects.
 */
package text.style

import android.graphics.Paint
import android.text.TextPaint
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import kotlin.math.roundToInt

internal fun toStrokeCap(cap: StrokeCap): Paint.Cap = mapCap(cap)

internal fun toStrokeJoin(join: StrokeJoin): Paint.Join = mapJoin(join)

internal fun TextPaint.applyAlpha(alpha: Float) {
    // NaN leaves alpha unchanged; otherwise it is clamped to 0..1 and scaled, e.g. 0.5 gives 128
    // and 1.5 gives 255.
    if (!alpha.isNaN()) {
        this.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }
}

/**
 * Caps other than the three listed map to BUTT.
 */
private fun mapCap(cap: StrokeCap): Paint.Cap = when (cap) {
    StrokeCap.Butt -> Paint.Cap.BUTT
    StrokeCap.Round -> Paint.Cap.ROUND
    StrokeCap.Square -> Paint.Cap.SQUARE
    else -> Paint.Cap.BUTT
}

/**
 * Joins other than the three listed map to MITER.
 */
private fun mapJoin(join: StrokeJoin): Paint.Join = when (join) {
    StrokeJoin.Miter -> Paint.Join.MITER
    StrokeJoin.Round -> Paint.Join.ROUND
    StrokeJoin.Bevel -> Paint.Join.BEVEL
    else -> Paint.Join.MITER
}
