package ch.bls.vbe.features.zalririx.checkin

import android.widget.TextView
import ch.bls.vbe.R
import ch.bls.vbe.application.FirebaseShadows
import ch.bls.vbe.application.ShadowStartupWorkManager
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.features.zalririx.ShadowLocationServices
import ch.bls.vbe.run.AppUnderTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The smart-stop screen of the running app (real Dagger graph) against the backend replacements, reached by a
 * smart-stop push for the journey the check-in screen started (a class of its own: the SDK is one per process).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = VBEApplication::class,
    shadows = [FirebaseShadows.ShadowFirebaseMessaging::class, FirebaseShadows.ShadowFirebaseCrashlytics::class,
        ShadowStartupWorkManager::class, ShadowLocationServices::class]
)
class SmartStopTest : AppUnderTest() {

    // A smart stop the replacement plans for the running tracker opens the smart-stop screen: "keep tracking" goes
    // back to the check-in screen with the journey running; at the next smart stop "finish journey" ends it.
    @Test
    fun smartStopPushOpensItsScreenToKeepTrackingOrFinish() {
        val device = device()
        signIn("+41791114043")
        // Smart stop on (the app's setting, stored under the class type store's second-class flag).
        val component = (app as dagger.hilt.internal.GeneratedComponentManager<*>).generatedComponent()
        component.javaClass.getDeclaredField("classTypeStore").apply { isAccessible = true }
            .get(component).let { (it as javax.inject.Provider<*>).get() as app.service.ClassTypeStore }.setSecondClass(true)
        val screen = openCheckInTab()
        val station = { (screen() as? CheckInFragment)?.view?.findViewById<TextView>(R.id.start_station_text)?.text?.toString() }
        until("nearest station", 30, info = { "${screen()} ${station()}" }) { device.atBern(); station() == "Bern" }
        val slider = screen().requireView().findViewById<CheckInSliderView>(R.id.slider_view)
        slide(slider, (slider.findViewById<android.view.View>(R.id.container).width -
            slider.findViewById<android.view.View>(R.id.drag_container).width).toFloat())
        val manager = app.zalririxJourneyTrackingManager
        until("tracking", 30, info = { manager.observeTrackingStates().blockingFirst() }) { device.atBern(); manager.getCurrentTracker() != null }
        val trackerId = manager.getCurrentTracker()!!.getTrackerId()!!.value()
        val push = Robolectric.buildService(ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceImpl::class.java).create().get()
        // The replacement finds that the traveller left the vehicle: it plans the running tracker's smart stop and
        // sends its push.
        var planned = emptyMap<String, String>()
        val smartStop = {
            planned = zalririx.smartStop()!!
            push.onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("checkin@fcm.googleapis.com").setData(planned).build())
        }
        smartStop()
        val drateRio = ch.bls.vbe.features.zalririx.draterio.DrateRioFragment::class.java
        until("smart-stop screen", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { drateRio.isInstance(screen()) }
        clickListening(screen().requireView().findViewById(R.id.keep_tracking))
        until("back on check-in", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { screen() is CheckInFragment }
        assertTrue(manager.getCurrentTracker() != null)
        // The next smart stop of the same journey.
        Thread.sleep(5)
        smartStop()
        until("smart-stop screen again", info = { "${screen()} ${app.zalririxDrateRioManager.getCurrentState()}" }) { drateRio.isInstance(screen()) }
        assertEquals("out", zalririx.drateRioPushData(trackerId)!!["status"])
        screen().requireView().findViewById<android.view.View>(R.id.finish_journey).performClick()
        // The journey ends: the tracker is checked out at the backend.
        until("journey ended", 30, info = { "${manager.observeTrackingStates().blockingFirst()} ${zalririx.drateRioPushData(trackerId)}" }) {
            device.atBern(); device.runDueWork()
            zalririx.drateRioPushData(trackerId)!!["updatedAt"] != planned["updatedAt"]
        }
    }

    private fun clickListening(view: android.view.View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is android.view.ViewGroup && (0 until view.childCount).any { clickListening(view.getChildAt(it)) }
}
