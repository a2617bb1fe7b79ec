/*
 * Converts an Android Spanned into a Compose AnnotatedString by copying its plain text and then
 * replaying URL, bold/italic, underline and strikethrough spans as SpanStyles over the same
 * character ranges. Other span types are dropped. Link ranges also carry a "url" string annotation
 * holding the target, so clickable text can look it up by offset.
 */
package ch.bls.vbe.utils.extentions

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

fun Spanned.toAnnotatedString(
    urlSpanStyle: SpanStyle = SpanStyle(color = Color.Blue, textDecoration = TextDecoration.Underline)
): AnnotatedString = buildAnnotatedString {
    // The builder starts empty, so span offsets from the Spanned map unchanged onto the new text.
    // This append must also come before the getSpans calls, because length there is the builder's
    // length.
    append(this@toAnnotatedString.toString())

    getSpans(0, length, URLSpan::class.java).forEach { urlSpan ->
        val start = this@toAnnotatedString.getSpanStart(urlSpan)
        val end = this@toAnnotatedString.getSpanEnd(urlSpan)
        addStyle(urlSpanStyle, start, end)
        // Callers read the target back with getStringAnnotations("url", offset, offset).
        addStringAnnotation(
            tag = "url",
            annotation = urlSpan.url,
            start = start,
            end = end
        )
    }

    getSpans(0, length, StyleSpan::class.java).forEach { styleSpan ->
        val start = this@toAnnotatedString.getSpanStart(styleSpan)
        val end = this@toAnnotatedString.getSpanEnd(styleSpan)

        // Any other style value, such as Typeface.NORMAL, adds nothing.
        when (styleSpan.style) {
            Typeface.BOLD -> addStyle(
                SpanStyle(fontWeight = FontWeight.Bold),
                start,
                end
            )
            Typeface.ITALIC -> addStyle(
                SpanStyle(fontStyle = FontStyle.Italic),
                start,
                end
            )
            Typeface.BOLD_ITALIC -> addStyle(
                SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                start,
                end
            )
        }
    }

    // Underline and strikethrough are separate passes, and each adds its own textDecoration style
    // over its range.
    getSpans(0, length, UnderlineSpan::class.java).forEach { underlineSpan ->
        val start = this@toAnnotatedString.getSpanStart(underlineSpan)
        val end = this@toAnnotatedString.getSpanEnd(underlineSpan)

        addStyle(
            SpanStyle(textDecoration = TextDecoration.Underline),
            start,
            end
        )
    }

    getSpans(0, length, StrikethroughSpan::class.java).forEach { strikethroughSpan ->
        val start = this@toAnnotatedString.getSpanStart(strikethroughSpan)
        val end = this@toAnnotatedString.getSpanEnd(strikethroughSpan)

        addStyle(
            SpanStyle(textDecoration = TextDecoration.LineThrough),
            start,
            end
        )
    }
}
