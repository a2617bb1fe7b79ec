package app.ui.style

/**
 * Merges [stop] over [start]. A shader style on either side is kept; two shader styles take
 * the alpha of [stop], falling back to the alpha of [start].
 */
internal fun mergePaint(
    start: Paint,
    stop: Paint
): Paint = when {
    // When both sides are shaders, the brush comes from stop, and start's alpha is used only as
    // the fallback.
    stop is ShaderPaint && start is ShaderPaint -> ShaderPaint(
        shaderBrush = stop.shaderBrush,
        alpha = stop.alpha.takeOrElse { start.alpha }
    )
    stop is ShaderPaint && start !is ShaderPaint -> stop
    stop !is ShaderPaint && start is ShaderPaint -> start
    else -> stop.takeOrElse { start }
}

internal fun takePaintOrElse(
    paint: Paint,
    block: () -> Paint
): Paint = if (paint != Paint.Unspecified) paint else block()
