package platform

/**
 * Base of the platform-specific helpers: adds a suppressed exception through reflection, so it
 * works wherever Throwable.addSuppressed exists and does nothing elsewhere.
 */
open class PlatformSupport {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }?.invoke(cause, exception)
    }
}
