package app.apitoken.api

import ch.bls.vbe.data.model.apigateway.ApiTokenResponseDto
import io.reactivex.Single

/**
 * Asks the API gateway for a new app token.
 */
interface RemoteApiTokenDataSource {
    fun requestToken(): Single<ApiTokenResponseDto>
}
