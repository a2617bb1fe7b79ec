package app.apitoken.api

import ch.bls.vbe.data.model.apigateway.ApiTokenResponseDto
import ch.bls.vbe.data.remote.apigateway.Wso2Service
import io.reactivex.Single
import javax.inject.Inject

/**
 * The gateway's client-credentials grant; the client's key and secret travel in the Wso2 client's
 * Basic auth header.
 */
class RemoteApiTokenDataSourceImpl @Inject constructor(
    private val wso2Service: Wso2Service
) : RemoteApiTokenDataSource {

    override fun requestToken(): Single<ApiTokenResponseDto> =
        wso2Service.requestApiToken(GRANT_TYPE)

    companion object {
        private const val GRANT_TYPE = "client_credentials"
    }
}
