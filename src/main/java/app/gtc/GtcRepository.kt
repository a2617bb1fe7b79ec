/*
 * Contract for fetching the current GTC response as a Single.
 */
package app.gtc

import ch.bls.vbe.data.model.vbe.GtcResponseDto

import io.reactivex.Single

interface GtcRepository {
    fun getCurrentGtc(): Single<GtcResponseDto>
}
