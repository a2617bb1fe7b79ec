package adapters.https

import app.either.Either
import app.either.rethrowIfNotRecoverable

/**
 * Runs [block] and returns its result as Right, or the throwable it threw as Left. Throwables that
 * are not recoverable (VM errors, interruption, cancellation) are rethrown.
 */
internal inline fun <R> Either.Companion.catching(block: () -> R): Either<Throwable, R> =
    try {
        Either.Right(block())
    } catch (e: Throwable) {
        Either.Left(e.rethrowIfNotRecoverable())
    }

/**
 * Maps the value of a Left with [transform]; a Right is returned as it is.
 */
internal inline fun <A, B, C> Either<A, B>.mapLeftTo(transform: (A) -> C): Either<C, B> = when (this) {
    is Either.Left -> Either.Left(transform(value))
    is Either.Right -> this
}
