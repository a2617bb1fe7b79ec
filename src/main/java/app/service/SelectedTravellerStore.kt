/*
 * Stores one nullable SelectedTraveller, and passing null to the setter is allowed.
 */
package app.service

import ch.bls.vbe.domain.model.SelectedTraveller

interface SelectedTravellerStore {

    fun getSelectedTraveller(): SelectedTraveller?

    fun setSelectedTraveller(traveller: SelectedTraveller?)
}
