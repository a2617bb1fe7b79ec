package ch.bls.vbe.data.remote.gtc

import ch.bls.vbe.data.model.vbe.GtcResponseDto
import io.reactivex.Single
import retrofit2.http.GET

/**
 * Service definition for the GTC endpoint
 */
interface GtcService {

    /**
     * Get the current GTC document
     */
    @GET("vbe/external/app/v2/agbs")
    fun getCurrentGtc() : Single<GtcResponseDto>

}
