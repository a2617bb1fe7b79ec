package app.either

/** Rethrows a [Throwable] that is not [Throwable.isRecoverable] immediately, otherwise returns the receiver [Throwable]. */
internal inline fun Throwable.rethrowIfNotRecoverable(): Throwable =
        if (isRecoverable) this@rethrowIfNotRecoverable
        else throw this
