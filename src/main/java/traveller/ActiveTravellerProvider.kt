/*
 * Picks the active traveller, preferring a stored selection only while it is recent enough.
 */
package traveller

import app.service.SelectedTravellerStore
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import java.util.Date
import javax.inject.Inject

class ActiveTravellerProvider @Inject constructor(private val travellerRepository: SelectedTravellerStore) {

    /**
     * Retrieve infos about selected traveller if available. Otherwise return the main traveller.
     */
    fun getActiveTraveller(mainTraveller: TravellerProfile): TravellerProfile {
        // 20 * 60,000 = 1,200,000 ms back; a selection made 25 minutes ago is before it and yields
        // mainTraveller, and since before() is strict, one made exactly at the threshold still
        // counts.
        val tooOldThreshold = Date(System.currentTimeMillis() - 20 * MINUTE_TO_MS)
        val storedSelection = travellerRepository.getSelectedTraveller()
        return if (storedSelection == null || storedSelection.timestampWhenSelected.before(
                tooOldThreshold
            )
        ) {
            mainTraveller
        } else storedSelection.traveller
    }

    companion object {
        const val MINUTE_TO_MS = 60 * 1000
    }

}
