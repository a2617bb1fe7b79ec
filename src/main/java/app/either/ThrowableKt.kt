package app.either

/** Detects whether a [Throwable] is recoverable or non-recoverable. */
val Throwable.isRecoverable: Boolean
    get() = RecoverableCheck.isRecoverable(this)
