/*
 * Retrofit call that fetches an API token.
 */
package ch.bls.vbe.data.remote.apigateway

import ch.bls.vbe.data.model.apigateway.ApiTokenResponseDto

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface Wso2Service {

    /**
     * FormUrlEncoded sends grantType as a grant_type form field in the POST body.
     */
    @FormUrlEncoded
    @POST("token")
    fun requestApiToken(
        @Field("grant_type") grantType: String
    ): Single<ApiTokenResponseDto>
}
