/*
 * Fetches the current Gtc from the data source and converts its DTO to the domain GtcResponse.
 */
package app.repository

import app.gtc.GtcRepository as GtcDataSource
import app.service.GtcService2
import ch.bls.vbe.data.model.vbe.GtcResponseMapper
import ch.bls.vbe.domain.model.vbe.GtcResponse
import io.reactivex.Single
import javax.inject.Inject

class GtcRepository @Inject constructor(
    private val dataSource: GtcDataSource
) : GtcService2 {

    /**
     * The mapper runs inside map, so an exception it throws becomes an error of the returned
     * Single.
     */
    override fun getCurrentGtc(): Single<GtcResponse> =
        dataSource.getCurrentGtc().map(GtcResponseMapper::mapFromDto)
}
