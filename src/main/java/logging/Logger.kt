package logging

import timber.log.Timber

/**
 * The app's logging facade (the code reaches it as Logger, Logger2 and under several packages),
 * written on Timber. Messages are format strings with optional arguments, as in Timber.
 */
object Logger {

    fun log(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun print(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun d(t: Throwable?, message: String, vararg args: Any?) = Timber.d(t, message, *args)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun logInfo(message: String, vararg args: Any?) = Timber.i(message, *args)

    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)

    fun e(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun logError(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun logError(t: Throwable?) = Timber.e(t)

    fun logMessage(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun logException(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)
}
