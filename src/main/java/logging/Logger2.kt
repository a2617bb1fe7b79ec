/*
 * Wraps Timber's debug, info, warn and error levels. Because every function is @JvmStatic, Java
 * code can call it directly on Logger2 without going through INSTANCE.
 */
package logging

import timber.log.Timber

/**
 * The app's static logging facade (Timber underneath; args format the message as Timber does).
 */
object Logger2 {
    @JvmStatic
    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic
    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic
    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    @JvmStatic
    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    @JvmStatic
    fun logException(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logError(throwable: Throwable?, message: String? = null) = Timber.e(throwable, message)
}
