package text.style

import android.graphics.Typeface
import androidx.compose.runtime.State

internal class TypefaceHolder(resolveResult: State<out Any>) {

    /**
     * Captures the value at construction, and later checks compare against this snapshot.
     */
    private val resolved: State<Any> = resolveResult as State<Any>
    private val value: Any? = resolveResult.value

    /**
     * Throws if the captured value is null or not a Typeface.
     */
    fun getTypeface(): Typeface = value as Typeface

    // Identity check: true once the state holds a different object than the one captured.
    fun hasChanged(): Boolean {
        return resolved.value !== value
    }
}
