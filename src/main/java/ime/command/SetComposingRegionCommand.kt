/*
 * Applies a composing-region command to an EditBuffer: it ends any active composition, clamps both
 * ends into the text and selects the range in ascending order. Equality and hashing use start and
 * end.
 */
package ime.command

class SetComposingRegionCommand(private val start: Int, private val end: Int) : Command {
    override fun apply(buffer: EditBuffer) {
        if (buffer.isComposing) {
            buffer.finishComposingText()
        }
        val validStart = start.coerceIn(0, buffer.length)
        val validEnd = end.coerceIn(0, buffer.length)
        // Equal clamped ends select nothing, and reversed ends are swapped, so start=8, end=3 on a
        // 5-char buffer selects 3 to 5.
        if (validStart != validEnd) {
            if (validStart < validEnd) {
                buffer.setSelection(validStart, validEnd)
            } else {
                buffer.setSelection(validEnd, validStart)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SetComposingRegionCommand) {
            return false
        }
        if (start != other.start) {
            return false
        }
        return end == other.end
    }

    override fun hashCode(): Int {
        return start * 31 + end
    }

    override fun toString(): String {
        return "SetComposingRegionCommand(start=$start, end=$end)"
    }
}
