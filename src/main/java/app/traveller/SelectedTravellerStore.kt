/*
 * Contract for keeping a single selected traveller, where null means none.
 */
package app.traveller

import ch.bls.vbe.domain.model.SelectedTraveller

interface SelectedTravellerStore {

    fun load(): SelectedTraveller?

    fun save(traveller: SelectedTraveller?)
}
