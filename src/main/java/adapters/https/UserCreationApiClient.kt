/*
 * Sends the user-creation, access-token and OTP calls through a Retrofit proxy of UnauthorizedApi,
 * built from the instance injected under the name unauthorized. Draft objects are posted as they
 * are and serialized by Retrofit's configured converter. The token and OTP requests instead build
 * their JSON bodies by hand as RequestBody values, which Retrofit sends without conversion. Every
 * method enqueues its call on the caller's HttpCallback and returns immediately.
 */
package adapters.https

import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.OTPResponse
import com.zalririx.sdk.internal.domains.user.RmvSmartUserCreationDetails
import com.zalririx.sdk.internal.domains.user.CalsaRaUserCreationDetails
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import api.UserApi
import javax.inject.Named
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal class UserCreationApiClient(@param:Named("unauthorized") unauthorized: Retrofit) : UserApi {

    /**
     * As in the other clients, !! turns a null proxy into an immediate failure at construction.
     */
    private val unauthorizedApi = unauthorized.create(UnauthorizedApi::class.java)!!

    override fun createRmvSmartUser(
            rmvSmartUserCreationDraft: RmvSmartUserCreationDetails.Draft,
            callback: HttpCallback<RmvSmartUserCreationDetails>
    ) {
        unauthorizedApi.createRmvSmartUser(rmvSmartUserCreationDraft).enqueue(callback)
    }

    override fun createCalsaRaUser(
        calsaRaUserCreationDraft: CalsaRaUserCreationDetails.Draft,
        callback: HttpCallback<CalsaRaUserCreationDetails>
    ) {
        unauthorizedApi.createCalsaRaUser(calsaRaUserCreationDraft).enqueue(callback)
    }

    override fun authenticate(
        authorizationTemplate: String,
        userIdentifier: String,
        deviceId: String,
        callback: HttpCallback<AuthResponse>
    ) {
        // The body is a fixed JSON literal sent with a UTF-8 JSON media type, so nothing from the
        // caller goes into it.
        val body = "{\"expireAt\": 0}".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // authorizationTemplate is passed verbatim as the Authorization header. userIdentifier and
        // deviceId fill path segments and are URL-encoded by Retrofit.
        unauthorizedApi.createAccessToken(authorizationTemplate, userIdentifier, deviceId, body).enqueue(callback)
    }

    override fun requestOtp(
        phoneNumber: String,
        deviceId: String,
        callback: HttpCallback<OTPResponse>
    ) {
        // deviceId is escaped by JSONObject so it cannot break the JSON body
        val body = JSONObject().put("deviceId", deviceId).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        // phoneNumber becomes an encoded path segment. Because type=sms is fixed in the endpoint
        // URL, every OTP request sent here asks for that type.
        unauthorizedApi.requestOtp(phoneNumber, body).enqueue(callback)
    }

    override fun createUser(userDetailsDraft: UserDetailsImpl.Draft, callback: HttpCallback<UserDetailsImpl>) {
        unauthorizedApi.createUser(userDetailsDraft).enqueue(callback)
    }

    /**
     * Members that take RequestBody bypass the converter and send their bytes unchanged. The
     * remaining members depend on the converter to serialize their draft bodies and parse the
     * typed responses.
     */
    interface UnauthorizedApi {

        @POST("v1/userCreation/rmvSmart")
        fun createRmvSmartUser(@Body rmvSmartUserCreationDraft: RmvSmartUserCreationDetails.Draft): Call<RmvSmartUserCreationDetails>

        @POST("v1/userCreation/swissPass")
        fun createCalsaRaUser(@Body calsaRaUserCreationDraft: CalsaRaUserCreationDetails.Draft): Call<CalsaRaUserCreationDetails>

        @POST("v1/users")
        fun createUser(@Body userDetailsDraft:UserDetailsImpl.Draft): Call<UserDetailsImpl>

        /**
         * PUT on a path keyed by both user and device means repeated calls for the same pair
         * address the same resource.
         */
        @PUT("v1/auth/{userIdentifier}/accessTokens/{deviceId}")
        fun createAccessToken(
            @Header("Authorization") authorizationTemplate: String,
            @Path("userIdentifier") userIdentifier: String,
            @Path("deviceId") deviceId: String,
            @Body requestBody: RequestBody
        ): Call<AuthResponse>

        @POST("v1/auth/{phoneNumber}/otps?type=sms")
        fun requestOtp(
            @Path("phoneNumber") phoneNumber: String,
            @Body requestBody: RequestBody
        ): Call<OTPResponse>
    }
}
