/*
 * Builds a NonEmptyList from a first element and any number of further ones.
 */
package app.either

fun <A> nonEmptyListOf(head: A, vararg t: A): NonEmptyList<A> =
        NonEmptyList(head, t.asList())
