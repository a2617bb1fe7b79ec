/*
 * Fulfils GtcRepository by returning the injected GtcService's Single unchanged, with no
 * scheduling or error mapping added.
 */
package app.gtc

import ch.bls.vbe.data.model.vbe.GtcResponseDto
import ch.bls.vbe.data.remote.gtc.GtcService

import io.reactivex.Single

import javax.inject.Inject

class GtcRepositoryImpl @Inject constructor(
        private val gtcService: GtcService
) : GtcRepository {

    override fun getCurrentGtc(): Single<GtcResponseDto> = gtcService.getCurrentGtc()

}
