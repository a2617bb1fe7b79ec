/*
 * Scales an integer by the system display density and rounds it to whole pixels.
 */
package app.ui.util

import android.content.res.Resources
import kotlin.math.roundToInt

fun Int.toPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density).roundToInt()
}
