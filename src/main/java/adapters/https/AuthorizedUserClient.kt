/*
 * Runs the signed-in user's account and payment-profile requests over one injected Retrofit
 * instance. Account calls go through the AuthApi proxy, and payment-profile calls are handed
 * unchanged to PaymentProfileApiClient. Each public method builds a Call, enqueues it and returns
 * at once, and the result reaches the caller only through the callback that Retrofit invokes
 * later. No state is shared between calls beyond the two clients created in the constructor.
 */
package adapters.https

import api.AccountApi
import api.PaymentProfileApi
import com.zalririx.sdk.api.domains.Page
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.PromoCodeEntry
import com.zalririx.sdk.api.domains.user.PushToken
import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PagedHttpCallback
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.domains.user.NotificationSettingsImpl
import com.zalririx.sdk.internal.domains.user.OriginalCommunityId
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl
import javax.inject.Named
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The AuthApi proxy and PaymentProfileApiClient are both built from this one Retrofit instance, so
 * they share its base URL, HTTP client and converters.
 */
class AuthorizedUserClient(
    @Named("authorized") authorized: Retrofit
) : AccountApi, PaymentProfileApi {

    /**
     * Every PaymentProfileApi method below passes its arguments and callback straight to this
     * client and does nothing else.
     */
    private val restClient = PaymentProfileApiClient(authorized)
    /**
     * Retrofit builds this proxy once, at construction. Its methods only create Call objects, and
     * no request is sent until a Call is enqueued.
     */
    private val authorizedService: AuthApi = authorized.create(AuthApi::class.java)

    /**
     * items and after come from the Page and become query parameters. When after() is null,
     * Retrofit leaves that parameter out, so a first-page request such as items=20 carries no
     * after value.
     */
    override fun getPasses(page: Page, callback: PagedHttpCallback<PassRest>) {
        // The service returns Call<List<PassRest>>, so the PagedHttpCallback handed to enqueue
        // must act as a Retrofit callback for a list of passes.
        authorizedService.getPasses(page.items(), page.after()).enqueue(callback)
    }

    override fun getNotificationSettings(callback: HttpCallback<NotificationSettingsImpl>) {
        authorizedService.getNotificationSettings().enqueue(callback)
    }

    override fun updateOriginalCommunity(originalCommunityId: OriginalCommunityId, callback: HttpCallback<OriginalCommunityId>) {
        authorizedService.postOriginalCommunity(originalCommunityId).enqueue(callback)
    }

    override fun redeemPromoCode(promoCodeEntry: PromoCodeEntry, callback: HttpCallback<PromoCodeEntry>) {
        authorizedService.postPromoCodeEntry(promoCodeEntry).enqueue(callback)
    }

    override fun updatePass(pass: PassRest, callback: HttpCallback<PassRest>) {
        authorizedService.postPass(pass).enqueue(callback)
    }

    override fun acceptGtcs(acceptedGtcs: AcceptedGtcs, callback: HttpCallback<AcceptedGtcs>) {
        authorizedService.putAcceptedGtcs(acceptedGtcs).enqueue(callback)
    }

    /**
     * With ResponseBody as the result type, the callback gets the raw response body without any
     * converter being applied.
     */
    override fun registerPushToken(pushToken: PushToken, callback: HttpCallback<ResponseBody>) {
        authorizedService.putPushToken(pushToken).enqueue(callback)
    }

    override fun acceptPrivacyPolicy(acceptedPp: AcceptedPp, callback: HttpCallback<AcceptedPp>) {
        authorizedService.putAcceptedPp(acceptedPp).enqueue(callback)
    }

    /**
     * passId is substituted into the {passId} path segment, and Retrofit URL-encodes it there.
     */
    override fun deletePass(passId: String, callback: HttpCallbackNullable<ResponseBody>) {
        authorizedService.deletePass(passId).enqueue(callback)
    }

    override fun updateUserDetails(userDetails: UserDetailsImpl, callback: HttpCallback<UserDetailsImpl>) {
        authorizedService.putUserDetails(userDetails).enqueue(callback)
    }

    override fun updateNotificationSettings(
        notificationSettings: NotificationSettingsImpl,
        callback: HttpCallback<NotificationSettingsImpl>
    ) {
        authorizedService.putNotificationSettings(notificationSettings).enqueue(callback)
    }

    override fun getUserDetails(callback: HttpCallback<UserDetailsImpl>) {
        authorizedService.getUser().enqueue(callback)
    }

    /**
     * This createProfile overload sends a name and a set of tags. The overload further down takes
     * only a callback, and both are resolved inside PaymentProfileApiClient.
     */
    override fun createProfile(name: String, tags: Set<String>, callback: HttpCallback<PaymentProfile>) {
        restClient.createProfile(name, tags, callback)
    }

    override fun deletePaymentMethod(paymentProfileId: PaymentProfileId, paymentMethodId: PaymentMethodId, callback: HttpCallbackNullable<ResponseBody>) {
        restClient.deletePaymentMethod(paymentProfileId, paymentMethodId, callback)
    }

    override fun addPaymentMethod(paymentProfileId: PaymentProfileId, paymentMethodDraft: PaymentMethodDraft, callback: HttpCallback<PaymentMethod>) {
        restClient.addPaymentMethod(paymentProfileId, paymentMethodDraft, callback)
    }

    override fun updatePaymentMethodOrdering(paymentProfileId: PaymentProfileId, paymentMethodsOrdering: PaymentMethodsOrdering, callback: HttpCallback<List<PaymentMethodId>>) {
        restClient.updatePaymentMethodOrdering(paymentProfileId, paymentMethodsOrdering, callback)
    }

    override fun getActiveProfile(callback: HttpCallbackNullable<PaymentProfile>) {
        restClient.getActiveProfile(callback)
    }

    override fun getProfiles(callback: HttpCallback<List<PaymentProfile>>) {
        restClient.getProfiles(callback)
    }

    override fun createProfile(callback: HttpCallback<PaymentProfile>) {
        restClient.createProfile(callback)
    }

    override fun getDefaultProfile(callback: HttpCallback<PaymentProfile>) {
        restClient.getDefaultProfile(callback)
    }

    override fun getProfileById(paymentProfileId: PaymentProfileId, callback: HttpCallbackNullable<PaymentProfile>) {
        restClient.getProfileById(paymentProfileId, callback)
    }


    /**
     * Paths are relative, so Retrofit resolves them against the base URL of the authorized
     * instance. Every path sits under users/me and takes no user id.
     */
    interface AuthApi {
        @GET("v1/users/me/notificationSettings")
        fun getNotificationSettings(): Call<NotificationSettingsImpl>

        @GET("v1/users/me/passes")
        fun getPasses(@Query(value = "items") items: Int, @Query(value = "after") after: String?): Call<List<PassRest>>

        @PUT("v1/users/me/acceptedGtcs")
        fun putAcceptedGtcs(@Body acceptedGtcs: AcceptedGtcs): Call<AcceptedGtcs>

        @PUT("v1/users/me/acceptedPp")
        fun putAcceptedPp(@Body acceptedPp: AcceptedPp): Call<AcceptedPp>

        @POST("v1/users/me/promoCodeEntries")
        fun postPromoCodeEntry(@Body promoCodeEntry: PromoCodeEntry): Call<PromoCodeEntry>

        @PUT("v1/users/me/pushToken")
        fun putPushToken(@Body pushToken: PushToken): Call<ResponseBody>

        @POST("v1/users/me/passes")
        fun postPass(@Body pass: PassRest): Call<PassRest>

        @PUT("v1/users/me/notificationSettings")
        fun putNotificationSettings(@Body notificationSettings: NotificationSettingsImpl): Call<NotificationSettingsImpl>

        @POST("v1/users/me/originalCommunity")
        fun postOriginalCommunity(@Body originalCommunityId: OriginalCommunityId): Call<OriginalCommunityId>

        /**
         * Writes to the user details go to a v2 path, while getUser reads from the v1 path. Both
         * still use UserDetailsImpl as the body and result type.
         */
        @PUT("v2/users/me")
        fun putUserDetails(@Body userDetails: UserDetailsImpl): Call<UserDetailsImpl>

        @DELETE("v1/users/me/passes/{passId}")
        fun deletePass(@Path(value = "passId") passId: String): Call<ResponseBody>

        @GET("v1/users/me")
        fun getUser(): Call<UserDetailsImpl>
    }
}
