/*
 * A list built from a separate head and tail, so its size is at least one. Equality, hashing and
 * text all use the head-plus-tail list that collectAll builds anew on each call.
 */
package app.either

/**
 * A non-empty list is a list that is guaranteed of containing at least 1 element
 */
class NonEmptyList<A>(
        val head: A,
        val tail: List<A>
) : AbstractList<A>() {
    override val size: Int = 1 + tail.size

    override fun isEmpty(): Boolean = false

    /**
     * Throws on an empty list because l[0] has no element; of() goes through this path.
     */
    private constructor(l: List<A>) : this(l[0], l.drop(1))

    fun asList(): List<A> = collectAll()

    fun collectAll(): List<A> = listOf(head) + tail

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as NonEmptyList<*>

        if (asList() != other.asList()) return false

        return true
    }


    override fun get(index: Int): A {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("$index is not in 1..${size - 1}")
        // Index 0 returns head and the others shift into tail: with head a and tail [b, c], get(2)
        // reads tail[1], which is c.
        return if (index == 0) head else tail[index - 1]
    }


    override fun hashCode(): Int {
        return asList().hashCode()
    }

    override fun toString(): String = "NonEmptyList(${asList().joinToString()})"


    companion object {
        private val unitList: NonEmptyList<Unit> = nonEmptyListOf(Unit)
        fun <A> of(l: List<A>) = NonEmptyList(l)

    }

}
