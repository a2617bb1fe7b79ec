package text.style

import android.graphics.Typeface
import bridge.e2_2

internal class TypefaceHolder(resolveResult: e2_2<out Any>) {

    /**
     * Captures the value at construction, and later checks compare against this snapshot.
     */
    private val resolved: e2_2<Any> = resolveResult as e2_2<Any>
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
