package com.zalririx.sdk.internal.services.tracking

import android.app.Application
import android.app.Notification
import android.content.Intent
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.api.services.tracking.notification.ServiceNotificationFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** An app that supplies the tracking service's notification, as a host app of the SDK does. */
class NotificationFactoryApp : Application(), ServiceNotificationFactory {
    override fun createServiceNotification(): Notification =
        Notification.Builder(this, "test-channel").setContentTitle("Host app journey").build()
}

/**
 * The foreground tracking service, started the way TrackersManager starts it (no
 * "custom_notification" extra), shows the notification of the application's
 * ServiceNotificationFactory under id 10101.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NotificationFactoryApp::class)
class TrackingServiceNotificationTest {

    @Test
    fun serviceRunsInForegroundWithTheAppFactoryNotification() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(
            TrackingServiceImpl::class.java, Intent(app, TrackingServiceImpl::class.java)
        )
        // An sdk set beforehand is kept by initSdk, so the per-process SDK singleton is not built here.
        controller.get().sdk = Proxy.newProxyInstance(
            ZalririxSdk::class.java.classLoader, arrayOf(ZalririxSdk::class.java)
        ) { _, _, _ -> throw UnsupportedOperationException() } as ZalririxSdk

        val service = controller.create().startCommand(0, 1).get()

        val shadow = shadowOf(service)
        assertEquals(10101, shadow.lastForegroundNotificationId)
        assertEquals(
            "Host app journey",
            shadow.lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TITLE)
        )
        assertSame(service, (service.onBind(Intent()) as TrackingServiceImpl.LocalBinder).service)
        controller.destroy()
    }
}
