/*
 * Stateless function object whose invoke does nothing, used as a default back handler.
 */
package app.profile.userdetails

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
