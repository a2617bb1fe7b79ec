/*
 * Decides which promo pages to show by comparing each PromoItem's version with the last displayed
 * version kept in SettingsStore. It also reports whether a local profile exists.
 */
package ch.bls.vbe.activities.promo

import androidx.lifecycle.ViewModel
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.PromoItem
import app.constants.Constants
import javax.inject.Inject
import promo.PromoItemList
import app.customeraccount.usecase.GetProfileUseCase

class PromoViewModel @Inject constructor(
    private val settingsManager: SettingsStore,
    private val getLocalProfile: GetProfileUseCase
) : ViewModel() {
    private val promoItems = PromoItemList()

    private fun lastDisplayedVersion() = settingsManager.lastDisplayedPromoVersion
    /**
     * A stored version of 0 is treated as first launch.
     */
    private fun isFirstLaunch() = lastDisplayedVersion() == 0

    /**
     * This is recomputed from settings on every read, so it picks up any change made by
     * markPromoShown.
     */
    val pages: List<PromoItem>
        get() : List<PromoItem> =
            if (isFirstLaunch()) {
                promoItems.filter { it.isIntroPage }
            } else {
                // With a stored version of 3 and non-intro items of versions 2, 4 and 5, the pages
                // are the items of versions 4 and 5.
                promoItems.filter { it.promoVersion > lastDisplayedVersion() && !it.isIntroPage }
            }

    fun hasProfile(): Boolean = getLocalProfile.getProfile() != null
    fun hasNoPages() = pages.isEmpty()

    fun markPromoShown() {
        // Constants.retryLimit is stored as the displayed version, which later page filtering
        // compares against.
        settingsManager.lastDisplayedPromoVersion = Constants.retryLimit
    }
}
