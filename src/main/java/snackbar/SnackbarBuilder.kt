/*
 * The setters return the builder itself, so calls can be chained in any order before build. Only
 * the view is required; the message defaults to empty and the duration to LENGTH_LONG. build
 * creates the Snackbar and, only when a style was set, replaces its background with a rounded,
 * stroked drawable and recolours its text. The returned Snackbar is not shown yet.
 */
package snackbar

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/**
 * Builds a Material Snackbar on a view (a CoordinatorLayout or a view inside one) with a message,
 * a duration (a Snackbar length constant or milliseconds) and optionally a colour style.
 */
class SnackbarBuilder {
    private var view: View? = null
    private var message: CharSequence = ""
    private var duration: Int = Snackbar.LENGTH_LONG
    private var style: SnackbarStyle? = null

    fun view(view: View) = apply { this.view = view }

    fun message(message: CharSequence) = apply { this.message = message }

    fun duration(duration: Int) = apply { this.duration = duration }

    fun style(style: SnackbarStyle) = apply { this.style = style }

    fun build(): Snackbar {
        // Throws IllegalStateException with this message when view was never set.
        val anchor = checkNotNull(view) { "SnackbarBuilder needs a view" }
        val snackbar = Snackbar.make(anchor, message, duration)
        style?.let { applyStyle(snackbar, it) }
        return snackbar
    }

    private fun applyStyle(snackbar: Snackbar, style: SnackbarStyle) {
        val context = snackbar.view.context
        val density = context.resources.displayMetrics.density
        // Replaces the default background entirely. Example: at density 2.0 the stroke is 2 px and
        // the corner radius 8 px.
        snackbar.view.background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, style.backgroundColor))
            // toInt truncates, so at density 1.5 the stroke is 1 px.
            setStroke((STROKE_DP * density).toInt(), ContextCompat.getColor(context, style.backgroundStrokeColor))
            cornerRadius = CORNER_DP * density
        }
        // If the text view is not found, the text keeps its default colour.
        snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            ?.setTextColor(ContextCompat.getColor(context, style.textColor))
    }

    private companion object {
        const val STROKE_DP = 1f
        const val CORNER_DP = 4f
    }
}
