/*
 * Routes the payment-profile operations of PaymentProfileApi to endpoints under users/me, through
 * a Retrofit proxy of AuthApi built from the instance injected under the name authorized. Each
 * public method unwraps typed ids to strings with value(). Where an endpoint needs a request type,
 * the method wraps the domain object in it, then enqueues the call on the given callback, so no
 * method blocks or returns a result. Callbacks pass through unchanged: HttpCallbackNullable for
 * delete, active-profile and by-id calls, and HttpCallback for the rest.
 */
package adapters.https

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import com.zalririx.sdk.internal.adapters.https.model.PaymentProfilesCreationRest
import com.zalririx.sdk.internal.domains.user.payment.PaymentMethodsOrderingRest
import api.PaymentProfileApi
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

internal class PaymentProfileApiClient constructor(
    @param:Named("authorized") authorized: Retrofit
) : PaymentProfileApi {
    /**
     * The !! makes construction fail at once with a NullPointerException if create ever yields
     * null, rather than failing on the first request.
     */
    private val authApi = authorized.create(AuthApi::class.java)!!
    /**
     * This overload posts a name and tags, wrapped in PaymentProfilesCreationRest, to the v2
     * endpoint. The parameterless createProfile below posts to v1 instead.
     */
    override fun createProfile(name: String, tags: Set<String>, callback: HttpCallback<PaymentProfile>) {
        authApi.createPaymentProfile(PaymentProfilesCreationRest(name, tags)).enqueue(callback)
    }

    override fun deletePaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodId: PaymentMethodId,
        callback: HttpCallbackNullable<ResponseBody>
    ) {
        // Both ids become path segments, which Retrofit URL-encodes by default.
        authApi.deletePaymentMethod(paymentProfileId.value(), paymentMethodId.value()).enqueue(callback)
    }

    override fun addPaymentMethod(
        paymentProfileId: PaymentProfileId,
        paymentMethodDraft: PaymentMethodDraft,
        callback: HttpCallback<PaymentMethod>
    ) {
        authApi.addPaymentMethod(paymentProfileId.value(), paymentMethodDraft).enqueue(callback)
    }

    override fun updatePaymentMethodOrdering(
        paymentProfileId: PaymentProfileId,
        paymentMethodsOrdering: PaymentMethodsOrdering,
        callback: HttpCallback<List<PaymentMethodId>>
    ) {
        // Only the ordering field of the domain object is copied into PaymentMethodsOrderingRest
        // and sent by PUT to the paymentProcessingConfig endpoint. The response is decoded as a
        // list of method ids.
        authApi.updatePaymentMethodsOrdering(
            paymentProfileId.value(),
            PaymentMethodsOrderingRest(paymentMethodsOrdering.ordering)
        )
            .enqueue(callback)
    }

    override fun getActiveProfile(callback: HttpCallbackNullable<PaymentProfile>) {
        // activePaymentProfile is an interface property, so each read calls the proxy's getter and
        // yields a new Call. A Retrofit Call can be enqueued only once, which is why it is read
        // for each request and never stored.
        authApi.activePaymentProfile.enqueue(callback)
    }

    override fun getProfiles(callback: HttpCallback<List<PaymentProfile>>) {
        authApi.listPaymentProfiles().enqueue(callback)
    }

    override fun createProfile(callback: HttpCallback<PaymentProfile>) {
        // A fresh Object is posted as the body, and Retrofit's configured converter decides how it
        // is serialized.
        authApi.createPaymentProfileDraft(Object()).enqueue(callback)
    }

    override fun getDefaultProfile(callback: HttpCallback<PaymentProfile>) {
        // Reads the singular paymentProfile path, which is neither the list path nor the active
        // path.
        authApi.paymentProfile.enqueue(callback)
    }
    override fun getProfileById(
        paymentProfileId: PaymentProfileId,
        callback: HttpCallbackNullable<PaymentProfile>
    ) {
        authApi.activatePaymentProfile(paymentProfileId.value()).enqueue(callback)
    }

    interface AuthApi {

        @GET("v1/users/me/paymentProfiles")
        fun listPaymentProfiles(): Call<List<PaymentProfile>>

        @POST("v2/users/me/paymentProfiles")
        fun createPaymentProfile(@Body paymentProfilesCreationRest: PaymentProfilesCreationRest): Call<PaymentProfile>

        @POST("v1/users/me/paymentProfiles")
        fun createPaymentProfileDraft(@Body draft: Any): Call<PaymentProfile>

        @PUT("v1/users/me/paymentProfiles/{paymentProfileId}/active")
        fun activatePaymentProfile(@Path("paymentProfileId") paymentProfileId: String): Call<PaymentProfile>

        @POST("v1/users/me/paymentProfiles/{paymentProfileId}/paymentMethods")
        fun addPaymentMethod(
            @Path("paymentProfileId") paymentProfileId: String,
            @Body paymentMethodDraft: PaymentMethodDraft
        ): Call<PaymentMethod>

        @PUT("v1/users/me/paymentProfiles/{paymentProfileId}/paymentProcessingConfig")
        fun updatePaymentMethodsOrdering(
            @Path("paymentProfileId") paymentProfileId: String,
            @Body paymentMethodsOrdering: PaymentMethodsOrderingRest
        ): Call<List<PaymentMethodId>>

        @DELETE("v1/users/me/paymentProfiles/{paymentProfileId}/paymentMethods/{paymentMethodId}")
        fun deletePaymentMethod(
            @Path("paymentProfileId") paymentProfileId: String,
            @Path("paymentMethodId") paymentMethodId: String
        ): Call<ResponseBody>

        @get:GET("v1/users/me/paymentProfiles/active")
        val activePaymentProfile: Call<PaymentProfile>

        @get:GET("v1/users/me/paymentProfile")
        val paymentProfile: Call<PaymentProfile>
    }

}
