/*
 * Implements the selected-traveller service by forwarding load and save, including a null
 * traveller, unchanged to the injected SelectedTravellerStore.
 */
package app.repository

import app.service.SelectedTravellerStore as SelectedTravellerRepository
import app.traveller.SelectedTravellerStore
import ch.bls.vbe.domain.model.SelectedTraveller
import javax.inject.Inject

/**
 * The service interface is imported under an alias because its simple name matches the storage
 * class used as the data source.
 */
class SelectedTravellerRepositoryImpl @Inject constructor(
    private val dataSource: SelectedTravellerStore
) : SelectedTravellerRepository {

    override fun getSelectedTraveller() = dataSource.load()
    override fun setSelectedTraveller(traveller: SelectedTraveller?) = dataSource.save(traveller)
}
