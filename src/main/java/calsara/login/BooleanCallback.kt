/*
 * Single-method interface, so a Boolean change can be passed as a lambda.
 */
package calsara.login

internal fun interface BooleanCallback {
    fun onChanged(value: Boolean)
}
