package ime.command

/**
 * One editing operation of an input method, applied to an [EditBuffer].
 */
interface Command {
    fun apply(buffer: EditBuffer)
}
