package text.style

import android.graphics.Typeface
import fonts.c0_2
import fonts.r0_2

interface TypefaceResolver : r0_2 {
    /**
     * Picks a typeface for the weight, style and synthesis flags. The result may be null.
     */
    fun resolve(fontWeight: c0_2?, fontStyle: Int, synthesis: Int): Typeface?
}
