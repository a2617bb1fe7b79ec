package logging

import timber.log.Timber

/**
 * The app's static logging facade (Timber underneath).
 */
object Logger2 {
    @JvmStatic
    fun log(message: String) = Timber.d(message)

    @JvmStatic
    fun debug(message: String) = Timber.d(message)

    @JvmStatic
    fun info(message: String) = Timber.i(message)

    @JvmStatic
    fun warn(message: String) = Timber.w(message)

    @JvmStatic
    fun error(message: String) = Timber.e(message)

    @JvmStatic
    fun logException(throwable: Throwable) = Timber.e(throwable)
}
