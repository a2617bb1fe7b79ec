/*
 * Stateless function object whose invoke does nothing, used as a default click handler.
 */
package app.profile.userdetails

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
