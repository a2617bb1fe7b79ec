/*
 * Stores a traveller selection stamped with the current time, which ActiveTravellerProvider uses
 * for expiry; a null traveller is passed to the store as null.
 */
package traveller

import app.service.SelectedTravellerStore
import ch.bls.vbe.domain.model.SelectedTraveller
import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile
import java.util.Date
import javax.inject.Inject

class TravellerSelector @Inject constructor(private val travellerRepository: SelectedTravellerStore) {
    fun selectTraveller(traveller:TravellerProfile?){
        travellerRepository.setSelectedTraveller(traveller?.let { SelectedTraveller(it, Date()) })
    }
}
