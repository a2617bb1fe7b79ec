/*
 * Checks the Either helpers: Left and Right differ even when they hold equal values, flatten
 * merges nested Rights, the non-empty list indexes across head and tail, and cancellation is not
 * recoverable.
 */
package app.either

import app.either.Either
import app.either.flatten
import app.either.isRecoverable
import app.either.left
import app.either.nonEmptyListOf
import app.either.right
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

class EitherTest {

    @Test
    fun leftAndRightWithEqualValuesDiffer() {
        assertNotEquals(1.left() as Any, 1.right() as Any)
        assertEquals(1.right(), 1.right())
        assertTrue(1.right().isRight)
        assertFalse(1.left().isRight)
    }

    @Test
    fun flattenUnwrapsNestedRightAndKeepsLeft() {
        val nested: Either<String, Either<String, Int>> = Either.Right(Either.Right(3))
        assertEquals(Either.Right(3), nested.flatten())
        val left: Either<String, Either<String, Int>> = Either.Left("e")
        // An outer Left is returned as it is; flatten does not look inside it.
        assertEquals(Either.Left("e"), left.flatten())
    }

    @Test
    fun nonEmptyListIndexesHeadThenTail() {
        val list = nonEmptyListOf("a", "b", "c")
        assertEquals(listOf("a", "b", "c"), list.asList())
        assertEquals("c", list[2])
        try {
            // Three items, so 3 is one past the last index.
            list[3]
            throw AssertionError("index 3 must fail")
        } catch (expected: IndexOutOfBoundsException) {
        }
    }

    @Test
    fun cancellationIsNotRecoverable() {
        // java.util.concurrent.CancellationException is the type that Kotlin's coroutine
        // cancellation aliases, while IllegalStateException here counts as recoverable.
        assertFalse(CancellationException().isRecoverable)
        assertTrue(IllegalStateException().isRecoverable)
    }
}
