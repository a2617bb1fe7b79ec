package ime.command

/**
 * Text being edited by an input method, with its selection and the optional composing region.
 */
class EditBuffer(text: String = "") {
    private val content = StringBuilder(text)

    var selectionStart: Int = content.length
        private set
    var selectionEnd: Int = content.length
        private set

    /** Start of the composing region, or -1 when nothing is being composed. */
    var compositionStart: Int = -1
        private set
    var compositionEnd: Int = -1
        private set

    val length: Int
        get() = content.length

    val isComposing: Boolean
        get() = compositionStart != -1

    /** The end of the selection; setting it collapses the selection there. */
    var cursorPosition: Int
        get() = selectionEnd
        set(value) = setSelection(value, value)

    fun setSelection(start: Int, end: Int) {
        selectionStart = start
        selectionEnd = end
    }

    fun setComposition(start: Int, end: Int) {
        compositionStart = start
        compositionEnd = end
    }

    fun finishComposingText() {
        compositionStart = -1
        compositionEnd = -1
    }

    /**
     * Replaces [start]..[end] with [text]; the cursor goes after the new text and any composing
     * region ends.
     */
    fun replace(start: Int, end: Int, text: String) {
        content.replace(start, end, text)
        cursorPosition = start + text.length
        finishComposingText()
    }

    override fun toString(): String = content.toString()
}
