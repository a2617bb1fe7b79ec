package ch.bls.vbe.activities.promo

import app.constants.Constants
import app.customeraccount.usecase.GetProfileUseCase
import app.service.CustomerAccountService2
import ch.bls.vbe.activities.main.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/**
 * The rule StartupActivity routes by: the promo opens while the stored promo version is below
 * Constants.retryLimit, and PromoViewModel decides the pages and stores the version that ends it.
 */
@RunWith(RobolectricTestRunner::class)
class PromoRulesTest {

    private val settings = SettingsStore(RuntimeEnvironment.getApplication())
    // No profile: the promo rules read none.
    private val noProfile = GetProfileUseCase(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CustomerAccountService2::class.java)) { _, _, _ -> null }
            as CustomerAccountService2
    )
    private val viewModel = PromoViewModel(settings, noProfile)

    private fun startupShowsPromo() = settings.lastDisplayedPromoVersion < Constants.retryLimit

    @Test
    fun firstLaunchShowsTheIntroPagesOnceAndFinishingEndsThePromo() {
        assertTrue(startupShowsPromo())
        assertEquals(listOf("Welcome", "Mfk", "Checkin", "DraroTo", "CalsaRaMobile", "Schedule"), viewModel.pages.map { it.id })

        viewModel.markPromoShown()

        assertFalse(startupShowsPromo())
        assertTrue(viewModel.hasNoPages())
    }

    @Test
    fun anUpdateShowsOnlyTheFeaturesNewerThanTheStoredVersion() {
        settings.lastDisplayedPromoVersion = 15

        assertTrue(startupShowsPromo())
        assertEquals(listOf("LegNotes", "InMob", "NationalSubscription"), viewModel.pages.map { it.id })
    }
}
