/*
 * Lambda-friendly callback for one result; because T is declared in, a callback for a supertype
 * can serve a subtype.
 */
package calsara.login

fun interface ResultCallback<in T> {
    fun onResult(result: T)
}
