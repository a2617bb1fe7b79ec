/*
 * Builds and posts the app's tracking notifications. On API 26 and up the constructor registers a
 * low-importance channel and a high-importance channel. The ongoing tracking notification uses the
 * low channel and is returned for the caller to post. The idle, stop-planned and stop-performed
 * notifications use the high channel under the fixed ids 3001, 3002 and 3003, which the matching
 * cancel methods reuse, and each of them vibrates after posting. From API 24 content is shown
 * through a RemoteViews layout, and older versions fall back to plain content text.
 */
package app.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import ch.bls.vbe.R
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity

import javax.inject.Inject

class NotificationHelper @Inject constructor(
    private val context: Context
) {

    companion object {

        /**
         * These channel ids are passed both to the NotificationChannel objects created in init and
         * to every NotificationCompat.Builder, so changing one without the other would post to a
         * channel that was never created.
         */
        private const val LOW_PRIORITY_CHANNEL = "2000"

        private const val HIGH_PRIORITY_CHANNEL = "3000"

    }

    /**
     * Both fields fetch the same NOTIFICATION_SERVICE; this one only registers the low-priority
     * channel, while the other registers the high one and does all posting and cancelling.
     */
    private val lowPriorityChannelManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // NotificationChannel exists only from API 26; below that the builder ignores the channel
        // id. Each new instance calls createNotificationChannel again, and an existing id does not
        // produce a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lowPriorityChannelManager.createNotificationChannel(
                NotificationChannel(
                    LOW_PRIORITY_CHANNEL,
                    context.getString(R.string.notification_channelName_lowPriority),
                    NotificationManager.IMPORTANCE_LOW
                )
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    HIGH_PRIORITY_CHANNEL,
                    context.getString(R.string.notification_channelName_highPriority),
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
    }

    private fun createMainPendingIntent(): PendingIntent {
        val showActivity = Intent(context, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK with
        // it drops the activities already in that task.
        showActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        showActivity.putExtra("START_ON_CHECK_IN_TAB", true)

        // The request code is the current millisecond truncated to Int, so calls in different
        // milliseconds usually get separate PendingIntents. Two calls in the same millisecond with
        // equal intents share one, which FLAG_UPDATE_CURRENT refreshes.
        return PendingIntent.getActivity(context,
            System.currentTimeMillis().toInt(),
            showActivity,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Uses the same launch flags and request code scheme as the main intent, but opens
     * CheckInTicketActivity without extras.
     */
    private fun createCheckInPendingIntent(): PendingIntent {
        val showActivity = Intent(context,
            CheckInTicketActivity::class.java
        )
        showActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        return PendingIntent.getActivity(context,
            System.currentTimeMillis().toInt(),
            showActivity,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun vibrate() {
        // Skips vibrating when no vibrator service is returned. VibrationEffect needs API 26, so
        // older versions use the duration overload with the same 2000 ms.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(2000L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(2000L)
            }
        }
    }

    /**
     * Builds the notification but does not post it, leaving that to the caller. It is ongoing, has
     * minimum priority and hides its timestamp.
     */
    fun buildTrackingNotification(
        contentTitle: String,
        contentMessage: String
    ): Notification {
        val notificationLayout =
            RemoteViews(context.packageName, R.layout.tracking_notification_content)

        notificationLayout.setTextViewText(R.id.notification_title, contentTitle)
        notificationLayout.setTextViewText(R.id.notification_text, contentMessage)
        notificationLayout.setTextViewText(
            R.id.action_open_app,
            context.getString(R.string.notification_tracking_action_openApp)
        )
        notificationLayout.setTextViewText(
            R.id.action_show_ticket,
            context.getString(R.string.notification_tracking_action_showTicket)
        )
        // Blank means empty or only whitespace; in that case the message row is removed so no
        // empty line is left below the title.
        notificationLayout.setViewVisibility(
            R.id.notification_text,
            if (!contentMessage.isBlank()) View.VISIBLE else View.GONE
        )
        // The two buttons in the layout open MainActivity on the check-in tab and
        // CheckInTicketActivity respectively.
        notificationLayout.setOnClickPendingIntent(
            R.id.action_open_app,
            createMainPendingIntent()
        )
        notificationLayout.setOnClickPendingIntent(
            R.id.action_show_ticket,
            createCheckInPendingIntent()
        )


        val builder =
            NotificationCompat.Builder(context, LOW_PRIORITY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)

                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(contentTitle)
                .setContentIntent(createMainPendingIntent()).setShowWhen(
                    false
                )
                .setOngoing(true)

        // Custom content views are applied only from API 24. Older devices get the message as
        // plain text, so they lose the two action buttons and keep only the tap-to-open intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationLayout)
        } else {
            builder.setContentText(contentMessage)
        }
        return with(builder) { build() }
    }

    /**
     * Each cancel id must equal the id its show method passes to notify: 3003 for performed, 3002
     * for planned and 3001 for idle.
     */
    fun cancelStopPerformedNotification() {
        notificationManager.cancel(
            3003
        )
    }

    fun cancelStopPlannedNotification() {
        notificationManager.cancel(
            3002
        )
    }

    fun cancelIdleNotification() {
        notificationManager.cancel(
            3001
        )
    }

    /**
     * Unlike the other two high-priority notifications, this one is not ongoing and auto-cancels,
     * so the user can swipe it away or remove it by tapping.
     */
    fun showStopPerformedNotification() {
        val notificationLayout = RemoteViews(
            context.packageName,
            R.layout.be_out_notification_content
        )

        val contentTitle = context.getString(R.string.notification_smart_stop_performed_title)
        val contentText = context.getString(R.string.notification_smart_stop_performed_text)

        notificationLayout.setTextViewText(
            R.id.notification_title,
            contentTitle
        )
        notificationLayout.setTextViewText(R.id.notification_text, contentText)

        val builder =
            NotificationCompat.Builder(context, HIGH_PRIORITY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(contentTitle)
                .setContentIntent(createMainPendingIntent()).setAutoCancel(true).setOngoing(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationLayout)
        } else {
            builder.setContentText(contentText)
        }
        // Posting again with id 3003 replaces a notification still shown under that id instead of
        // adding another.
        notificationManager.notify(
            3003,
            builder.build()
        )

        vibrate()
    }

    /**
     * Stays ongoing until cancelStopPlannedNotification removes id 3002.
     */
    fun showStopPlannedNotification() {
        val notificationLayout = RemoteViews(
            context.packageName,
            R.layout.be_out_notification_content
        )

        val contentTitle = context.getString(R.string.notification_smart_stop_planned_title)
        val contentText = context.getString(R.string.notification_smart_stop_planned_text)

        notificationLayout.setTextViewText(
            R.id.notification_title,
            contentTitle
        )
        notificationLayout.setTextViewText(R.id.notification_text, contentText)

        val builder =
            NotificationCompat.Builder(context, HIGH_PRIORITY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(contentTitle)
                .setContentIntent(createMainPendingIntent()).setOngoing(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationLayout)
        } else {
            builder.setContentText(contentText)
        }
        notificationManager.notify(
            3002,
            builder.build()
        )

        vibrate()
    }

    /**
     * Shows the idle message as an ongoing high-priority notification under id 3001, and reads the
     * title and text strings a second time for the builder.
     */
    fun showIdleNotification() {
        val notificationLayout = RemoteViews(
            context.packageName,
            R.layout.tracking_idle_notification_content
        )
        notificationLayout.setTextViewText(
            R.id.notification_title,
            context.getString(R.string.notification_trackingIdle_content_title)
        )
        notificationLayout.setTextViewText(
            R.id.notification_text,
            context.getString(R.string.notification_trackingIdle_content_text)
        )

        val builder =
            NotificationCompat.Builder(context, HIGH_PRIORITY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(context.getString(R.string.notification_trackingIdle_content_title))
                .setContentIntent(createMainPendingIntent()).setOngoing(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(notificationLayout)
        } else {
            builder.setContentText(context.getString(R.string.notification_trackingIdle_content_text))
        }
        notificationManager.notify(
            3001,
            builder.build()
        )

        vibrate()
    }

}
