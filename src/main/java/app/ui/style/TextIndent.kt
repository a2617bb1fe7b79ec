package app.ui.style

import ui.unit.TextUnit
import ui.unit.sp

/**
 * Indentation used for text paragraphs.
 */
class TextIndent(

    /**
     * The amount of indentation for the first line of paragraph. Zero by default.
     */
    val firstLine: TextUnit = 0.sp,

    /**
     * The amount of indentation for lines except for the first line. Zero by default.
     */
    val restLine: TextUnit = 0.sp
) {
    /**
     * Returns true if this instance is equivalent to the [other] instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false
        val otherTyped = other
        // Both lengths compare through their own equals, and hashCode mixes the same two fields,
        // so equal indents hash alike.
        if (firstLine != otherTyped.firstLine) return false
        if (restLine != otherTyped.restLine) return false

        return true
    }

    /**
     * Returns the hash code.
     */
    override fun hashCode(): Int {
        var result = firstLine.hashCode()
        result = 31 * result + restLine.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextIndent(firstLine=$firstLine, restLine=$restLine)"
    }

    /**
     * Default uses both constructor defaults, so it equals a plain TextIndent() and can be shared
     * because its fields never change.
     */
    companion object {
        /**
         * Returns the default TextIndent settings that has a zero width `firstLine` and `restLine`.
         */
        val Default = TextIndent()
    }
}
