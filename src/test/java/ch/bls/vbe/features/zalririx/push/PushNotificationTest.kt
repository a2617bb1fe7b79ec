package ch.bls.vbe.features.zalririx.push

import android.Manifest
import app.journey.state.JourneyState
import app.sdk.SdkFactory
import app.selrenix.DrateRioStateHolder
import ch.bls.vbe.activities.main.MainActivity
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity
import ch.bls.vbe.run.AppDriver
import ch.bls.vbe.run.AppUnderTest
import ch.bls.vbe.run.FusedLocationOfTheDevice
import ch.bls.vbe.run.PhoneRunner
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tracker.JourneyTrackingImpl

/**
 * Push messages and the tracking notification in the app as the start command runs it: signed in
 * to the tracking SDK and checked in at Bern (through the app's own classes), the device at Bern.
 */
@RunWith(PhoneRunner::class)
@Config(application = VBEApplication::class, shadows = [FusedLocationOfTheDevice.ShadowLocationServices::class])
class PushNotificationTest : AppUnderTest() {

    override val driver = AppDriver(out = {})

    /** The device at Bern, the check-in at Bern as the check-in slide does it (smart stop on or off). */
    private fun checkInAtBern(smartStop: Boolean) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The tracking asked for the position before the permission was given: it asks again when the location
        // settings change
        driver.step("location off")
        driver.step("location on")
        val journey = SdkFactory.getInstance()!!.journeyTracking() as JourneyTrackingImpl
        val state = { journey.getTrackerStateMachine().getState() }
        until("stations", info = { state() }) {
            driver.step("position 46.94901,7.43911")
            state() == JourneyState.Ready
        }
        val tracker = JourneyTrackingImpl::class.java.getDeclaredField("journeyTracker").apply { isAccessible = true }
            .get(journey) as journey.JourneyTrackerImpl
        val bern = (tracker.getStations() as app.station.TimedStations).stations.first { it.name() == "Bern" }
        journey.checkIn(CheckInParams(CommunityId.create("libero"), bern, TicketSettings.create(ClassLevel.SECOND), smartStop, null))
        until("tracking", 30, info = { state() }) { state() is JourneyState.Tracking }
    }

    // A new push token is registered at the SDK's backend; a smart-stop ("out") push plans the smart stop.
    @Test
    fun newTokenIsRegisteredAndSmartStopPushPlansTheStop() {
        val phone = "+41791117011"
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        signIn(phone)
        driver.step("push-token fcm-token-11")
        until("token at the backend") { zalririx.pushTokenOf(phone) == "fcm-token-11" }

        checkInAtBern(smartStop = true)
        // The replacement plans the stop and pushes it (the SDK's status poll then agrees with the push)
        driver.step("smart-stop")
        until("smart stop planned", info = { app.zalririxDrateRioManager.getCurrentState() }) {
            app.zalririxDrateRioManager.getCurrentState() is DrateRioStateHolder.Scheduled
        }
        val deadline = (app.zalririxDrateRioManager.getCurrentState() as DrateRioStateHolder.Scheduled).deadlineMillis
        assertTrue(deadline > System.currentTimeMillis())
    }

    // While tracking, the ongoing notification's "Show ticket" opens the check-in ticket; the notification
    // opens the app on the check-in tab.
    @Test
    fun trackingNotificationShowsTheTicketAndOpensTheCheckInTab() {
        driver.start()
        driver.step("tap Skip")
        driver.step("tap Skip")
        signIn("+41791117010")
        checkInAtBern(smartStop = false)
        val show = app.getString(ch.bls.vbe.R.string.notification_tracking_action_showTicket)
        until("the tracking notification", info = { driver.describe() }) { driver.describe().contains("\"$show\"") }
        val text = driver.describe().lines().first { it.trimStart().startsWith("notification: ") && it.contains(show) }
            .substringAfter("notification: \"").substringBefore('"')
        driver.step("notification $text/$show")
        assertEquals(driver.describe(), CheckInTicketActivity::class.java, driver.activity!!.javaClass)
        // The notification itself opens the main screen anew on the check-in tab, with the journey running
        driver.step("notification $text")
        until("the check-in tab", info = { driver.describe() }) {
            driver.activity is MainActivity && driver.fragments().any { it is ch.bls.vbe.features.zalririx.checkin.CheckInFragment }
        }
    }
}
