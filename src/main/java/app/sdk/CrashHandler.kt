package app.sdk

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import app.di2.ZalririxSdkComponentHolder
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import timesync.ClockReading
import timesync.TimeSource
import java.util.concurrent.TimeUnit

/**
 * Uncaught exception handler that records the crash, cancels the notification, finishes all
 * tasks of the app and then hands the exception to the previous handler before exiting the process.
 */
class CrashHandler(
    private val context: Context,
    private val previousHandler: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    /**
     * isInitialized tells whether an exception has already been handled.
     */
    private lateinit var lastException: Throwable
    private var notification: Notification? = null

    /**
     * Records a crashed lifecycle event; any failure while doing so is only logged.
     */
    private fun reportCrash() {
        // Throwable is caught so that recording the crash can never stop the shutdown steps that
        // follow.
        try {
            ZalririxSdkComponentHolder.getOrCreateComponent(context).lifeCycleListener().onLifeCycleEvent(
                LifeCycleEvent(
                    LifeCycleEvent.LifeCycleState.CRASHED,
                    ClockReading(TimeSource.DEVICE_TIME, Instant.now()),
                )
            )
        } catch (t: Throwable) {
            Log.e("UncaughtHandler", t.message, t)
        }
    }

    fun setNotification(notification: Notification?) {
        this.notification = notification
    }

    /**
     * Cancels the notification once we had an uncaught exception.
     *
     * @param context to read notification from the system service
     */
    fun cancelNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels only a notification posted with this ID.
        notificationManager.cancel(10101)
    }

    /**
     * Finish all currently running Android Activities.
     * This is to make sure the app starts from a clean state after the crash
     *
     * @param context to read the currently running tasks
     */
    fun finishAllTasks(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.appTasks.forEach { it.finishAndRemoveTask() } // finish all tasks
    }

    /**
     * An exception thrown while handling, for example by the previous handler, re-enters here.
     * Only the same instance or its direct cause is ignored; deeper causes are handled again.
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Ignore an exception that was already handled, or one caused by it
        if (this::lastException.isInitialized && (ex === lastException || ex.cause === lastException)) {
            Log.i("UncaughtHandler", "Reentrant exception, ignoring", ex)
            return
        }
        lastException = ex

        Log.e("UncaughtHandler", "Unhandled exception thrown, app will be killed.", ex)

        // The crash is recorded first, before cleanup and before the previous handler, which may
        // end the process itself.
        reportCrash()
        cancelNotification(context)
        finishAllTasks(context)

        previousHandler?.uncaughtException(thread, ex)

        // Exits with status 0 even though a crash occurred.
        System.exit(0)

        // Reached only if System.exit returns.
        val message = "System.exit returned normally, while it was supposed to halt JVM."
        throw RuntimeException(message)
    }

    companion object {

        private val CRASH_DELAY_MS = TimeUnit.SECONDS.toMillis(2)
    }
}
