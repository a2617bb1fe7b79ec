/*
 * Drives CalsaRaMobileInitViewModel through each state of the mobile account, against a rig that
 * allows one device activation. The states are not signed in, signed in without a card, a card
 * without an active device, and more devices than allowed. nextScreen clears the last navigation
 * event and runs checkState. It then idles the main looper, checking for a new event up to 1000
 * times with 10 ms pauses, which gives roughly 10 seconds before it fails. Each step changes the
 * rig's data and expects the next screen.
 */
package calsara.mobile

import android.os.Looper
import app.prefs.CalsaRaRepository
import app.rx.schedulers.SchedulerProvider
import app.service.SubscriptionService2
import app.subscription.GetSubscriptions
import calsara.mobile.CalsaRaMobileViewModel.NavigationEvent
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.features.swisspassmobile.init.CalsaRaMobileInitViewModel
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.bls.vbe.utils.deeplink.DeepLinkManager
import ch.sbb.spc.CalsaRaMobileClient
import ch.sbb.spc.CalsaRaRig
import ch.sbb.spc.EltaTecClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The CalsaRa tab's init screen sends the user to the screen of their CalsaRa Mobile state. */
@RunWith(RobolectricTestRunner::class)
class CalsaRaTabStateTest {
    /**
     * The limit is 1, so adding a second device for the same user later is enough to exceed it.
     */
    private val rig = CalsaRaRig(maxActivations = 1)

    @After
    fun tearDown() {
        rig.stop()
    }

    /**
     * There are always no subscriptions, so the state check is driven only by the rig's data.
     */
    private val noSubscriptions = object : SubscriptionService2 {
        override fun getCachedSubscriptions(): List<AbstractSubscription> = emptyList()
        override fun getSubscriptions(): Single<List<AbstractSubscription>> = Single.just(emptyList())
        override fun clearSubscriptions() {}
        override fun saveSubscriptions(subscriptions: List<AbstractSubscription>) {}
    }

    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.io()
        // Trampoline runs UI-scheduled work on the emitting thread, so the test does not depend on
        // a real UI scheduler.
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.computation()
    }

    /** What the init screen's state check (run on every resume) navigates to. */
    private fun CalsaRaMobileInitViewModel.nextScreen(): NavigationEvent {
        // Clearing the event first keeps the previous check's event from being returned again.
        navigation.value = null
        checkState(false)
        repeat(1000) {
            // Work posted to the main looper runs here; without it the event would never be seen.
            shadowOf(Looper.getMainLooper()).idle()
            navigation.value?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no navigation")
    }

    @Test
    fun initScreenLeadsThroughLoginLinkCardAndActivation() {
        val client = EltaTecClient.initialize(rig.app, rig.settings())
        // The mobile client is built on the same client that rig.signIn signs in later.
        CalsaRaMobileClient.initialize(rig.app, client)
        val viewModel = CalsaRaMobileInitViewModel(
            DeepLinkManager(),
            GetSubscriptions(noSubscriptions),
            CalsaRaMobileStateHandler(RxCalsaRaClient(CalsaRaRepository(rig.app))),
            schedulers
        )

        assertEquals(NavigationEvent.ShowLoginEvent, viewModel.nextScreen())

        rig.signIn(client)
        assertEquals(NavigationEvent.ShowLinkCardEvent, viewModel.nextScreen())

        // Linking a card to user-1 moves the state on from link-card to activate-device.
        rig.mobile.linkCard("user-1", "123456789", "C-100", "Anna", "Muster", "01.04.1990")
        assertEquals(NavigationEvent.ShowActivateDeviceEvent, viewModel.nextScreen())

        // A device on another carrier gives user-1 more devices than the limit of 1.
        rig.mobile.addDevice("user-1", "other-carrier")
        assertEquals(NavigationEvent.ShowTooManyActivationEvent, viewModel.nextScreen())
    }
}
