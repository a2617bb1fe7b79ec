/*
 * Runs as a foreground service. onCreate loads the SDK, builds the executor, the remote logger and
 * the log sink in that order, and installs a crash handler as the process default. onStartCommand
 * picks a notification, passes it to the crash handler and starts the service in the foreground.
 * onUpdate runs callbacks on the executor. onDestroy shuts the executor down, removes the
 * notification and restores the earlier default handler.
 */
package com.zalririx.sdk.internal.services.tracking

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.sdk.CrashHandler
import app.sdk.SdkFactory
import com.zalririx.sdk.R
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.services.tracking.notification.ServiceNotificationFactory
import com.zalririx.sdk.internal.domains.Log
import app.auth.RemoteLogger
import app.auth.TaskExecutor
import app.logging.LogSink
import logging.LogSinkImpl
import tracker.UpdateCallback

internal open class TrackingServiceImpl : Service(), UpdateCallback {
    private val logTag = TrackingServiceImpl::class.java.simpleName
    /**
     * Starts with no callback. onCreate points it at this service and onDestroy clears it, so
     * bound clients see null outside that window.
     */
    private val binder = LocalBinder(null)
    private var taskExecutor: TaskExecutor? = null
    private var remoteLogger: RemoteLogger? = null
    private var logSink: LogSink? = null
    private var crashHandler: CrashHandler? = null
    /**
     * Saved in onCreate so that onDestroy can reinstall whatever default handler was active before
     * this service.
     */
    private var previousExceptionHandler: Thread.UncaughtExceptionHandler? = null
    lateinit var context: Context

    /**
     * The channel registered in createNotificationChannel2 and the builder in
     * createNotificationBuilder share this id, so the notification is posted to the channel that
     * was created.
     */
    private val channelId = "ZalririxID"

    internal lateinit var sdk: ZalririxSdk

    /**
     * NotificationChannel needs API 26, which is why its only caller checks the SDK version first.
     */
    private fun createNotificationChannel2(context: Context) {
        val name: CharSequence = context.getString(R.string.NotificationTitle)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(channelId, name, importance)
        val notificationManager =
            context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun logMessage(log: Log) {
        // Falls back to logcat until onCreate builds the sink, as happens for the first onCreate
        // message.
        if (logSink != null) logSink!!.log(log) else android.util.Log.d(logTag, log.message().toString())
    }

    private fun runBackgroundTask(callable: Runnable) {
        logMessage(Log.create(Log.Level.debug, logTag, "doBackgroundTask()"))
        callable.run()
    }

    /**
     * Callbacks are dropped while no executor exists, before onCreate. Otherwise each callback
     * runs on the executor after a debug log.
     */
    override fun onUpdate(callable: Runnable) {
        if (taskExecutor != null) {
            taskExecutor!!.execute { runBackgroundTask(callable) }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        logMessage(Log.create(Log.Level.debug, logTag, "onCreate() hashCode=${hashCode()}"))
        binder.service = this
        context = applicationContext
        initSdk(context)
        // The executor must exist before RemoteLogger, which takes it, and the sink wraps that
        // logger, so these three steps must keep this order.
        taskExecutor = TaskExecutor()
        remoteLogger = RemoteLogger(context, taskExecutor)
        logSink = LogSinkImpl(remoteLogger)
        // Captured before the replacement so it can be handed to the crash handler and restored in
        // onDestroy.
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        crashHandler = createCrashHandler(context, previousExceptionHandler)
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        logMessage(Log.create(Log.Level.debug, logTag, "onDestroy() hashCode=${hashCode()}"))
        if (taskExecutor != null) {
            taskExecutor!!.shutdown()
        }
        val notificationManager = context.getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager
        // 10101 is the id passed to startForeground, so this removes the service's ongoing
        // notification.
        notificationManager.cancel(10101)
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler)
        binder.service = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Prefer the caller's notification, then the app's factory, then the default one
        val notification = (intent?.getParcelableExtra<Notification>("custom_notification")
            ?: (applicationContext as? ServiceNotificationFactory)?.createServiceNotification()
            ?: createNotification())

        // The crash handler receives the notification that is about to be shown. The ?. call skips
        // this step if onCreate has not set the handler.
        crashHandler?.setNotification(notification)

        logMessage(
            Log.create(
                Log.Level.debug,
                logTag,
                "onStartCommand() startId=$startId hashCode=${hashCode()}"
            )
        )
        // START_STICKY asks the system to recreate the service after it is killed, and the restart
        // may deliver a null intent. That is why intent is nullable and the fallback chain ends in
        // createNotification.
        startForeground(10101, notification)
        return START_STICKY
    }

    internal fun createCrashHandler(
        context: Context,
        previousUncaughtExceptionHandler: Thread.UncaughtExceptionHandler?
    ): CrashHandler {
        return CrashHandler(context, previousUncaughtExceptionHandler)
    }

    internal fun createNotification(): Notification {
        val notificationIcon = R.drawable.icon_notification
        val notificationTitle = getString(R.string.NotificationTitle)
        val notificationMessage = getString(R.string.NotificationJourneyOngoing)
        val notificationBuilder = createNotificationBuilder()
            .setSmallIcon(notificationIcon)
            .setContentTitle(notificationTitle)
            .setContentText(notificationMessage)
            .setOngoing(true)
        // Below API 26 no channel is created, and NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(applicationContext)
        }
        return notificationBuilder.build()
    }

    internal fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, channelId)
    }

    /**
     * The guard makes repeated calls return early and keep the first instance.
     */
    internal fun initSdk(context: Context) {
        if (::sdk.isInitialized) {
            return
        }
        sdk = SdkFactory.getOrCreate(context)
    }

    /**
     * Hands the service to in-process clients as an UpdateCallback. The property is mutable so the
     * service can attach and detach itself.
     */
    internal class LocalBinder(var service: UpdateCallback?) : Binder()
}
