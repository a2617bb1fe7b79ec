/*
 * Looks up a Typeface from weight, style and synthesis; may return none.
 */
package text.style

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight

interface TypefaceResolver {
    fun resolve(fontWeight: FontWeight?, fontStyle: Int, synthesis: Int): Typeface?
}
