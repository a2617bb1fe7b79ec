/*
 * Models a value held on one of two sides, Left or Right, with a boolean telling which side it is,
 * and equality and hashing based only on the held value within each side.
 */
package app.either

sealed class Either<out A, out B> {
    abstract val isRightValue: Boolean

    /**
     * Forwards to the side's isRightValue, which is false for every Left and true for every Right.
     */
    val isRight: Boolean
        get() = isRightValue

    override fun toString(): String = when (this) {
        is Right -> "Either.Right(${getValue()})"
        is Left -> "Either.Left(${getValue()})"
    }

    class Left<out A>(@get:JvmName("value") val value: A) : Either<A, Nothing>() {

        private val present: Boolean = true
        private val leftFlag: Boolean = false


        override val isRightValue: Boolean
            get() = leftFlag

        fun getValue(): A = value


        override fun toString(): String = "Either.Left($value)"

        /**
         * Two Lefts are equal when their values are equal, so Left(1) equals Left(1) but never
         * Right(1), because the type check rejects the other side.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Left<*>) return false

            if (value != other.value) return false


            return true
        }

        /**
         * A null value hashes to 0; otherwise the value's own hash is used, which keeps hashing
         * consistent with equals.
         */
        override fun hashCode(): Int {
            val result = value?.hashCode() ?: 0
            return result
        }

        companion object {
            private val leftUnit: Left<Unit> = Left(Unit)
        }
    }

    class Right<out B>(@get:JvmName("value") val value: B) : Either<Nothing, B>() {
        private val present: Boolean = true

        override val isRightValue: Boolean
            get() = present

        fun getValue(): B = value


        override fun toString(): String = "Either.Right($value)"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Right<*>) return false

            if (value != other.value) return false


            return true
        }

        override fun hashCode(): Int {
            val result = value?.hashCode() ?: 0
            return result
        }


        companion object {
            private val unitRight: Right<Unit> = Right(Unit)
        }
    }

    companion object
}
