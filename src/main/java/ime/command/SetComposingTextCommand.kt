/*
 * Replaces the active composition, or the selection when none is active, with the command's text
 * and selects the inserted text. It then moves the cursor relative to the cursor position the
 * buffer reports after that. The text can also be built from a plain String; equality, hashing and
 * toString use only the plain text and newCursorPosition, so styling is ignored.
 */
package ime.command

import androidx.compose.ui.text.AnnotatedString

class SetComposingTextCommand(
    private val annotatedString: AnnotatedString,
    val newCursorPosition: Int,
) : Command {
    constructor(text: String, newCursorPosition: Int) : this(AnnotatedString(text), newCursorPosition)

    val text: String
        get() = annotatedString.text

    override fun apply(buffer: EditBuffer) {
        if (buffer.isComposing) {
            // The start is read before replace so that the inserted text can be selected from
            // where it began.
            val oldStart = buffer.compositionStart
            buffer.replace(buffer.compositionStart, buffer.compositionEnd, text)
            if (this.text.isNotEmpty()) {
                buffer.setSelection(oldStart, oldStart + this.text.length)
            }
        } else {
            val oldStart = buffer.selectionStart
            buffer.replace(buffer.selectionStart, buffer.selectionEnd, text)
            if (this.text.isNotEmpty()) {
                buffer.setSelection(oldStart, oldStart + this.text.length)
            }
        }

        val cursor = buffer.cursorPosition
        // With cursor 10 and text "abc", a value of 1 gives 10, 2 gives 11, 0 gives 7 and -1 gives
        // 6; the result is then clamped to the buffer length.
        val newCursorPos = if (newCursorPosition > 0) {
            cursor + newCursorPosition - 1
        } else {
            cursor + newCursorPosition - text.length
        }
        buffer.cursorPosition = newCursorPos.coerceIn(0, buffer.length)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetComposingTextCommand) {
            return false
        }
        if (text != other.text) {
            return false
        }
        return newCursorPosition == other.newCursorPosition
    }

    override fun hashCode(): Int {
        return text.hashCode() * 31 + newCursorPosition
    }

    override fun toString(): String {
        return "SetComposingTextCommand(text='$text', newCursorPosition=$newCursorPosition)"
    }
}
