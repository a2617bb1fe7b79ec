/*
 * Extension helpers that wrap any value as a Left or a Right and collapse a Right that holds
 * another Either.
 */
package app.either

fun <A> A.left(): Either<A, Nothing> = Either.Left(this)


fun <A, B> Either<A, Either<A, B>>.flatten(): Either<A, B> = when (this) {
    is Either.Right -> getValue()
    is Either.Left -> this as Either<A, B>
}


fun <A> A.right(): Either<Nothing, A?> {
    return Either.Right(this)
}
