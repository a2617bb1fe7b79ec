/*
 * Declares one call that fetches the current GTC as a Single.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.GtcResponse
import io.reactivex.Single

interface GtcService2 {

    fun getCurrentGtc(): Single<GtcResponse>
}
