/*
 * Declares the asynchronous payment-profile operations: creating, listing and looking up profiles,
 * and adding, removing and reordering the payment methods inside one profile. Each call reports
 * through its callback. Calls that take an HttpCallbackNullable may deliver no value at all.
 */
package api

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodDraft
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodId
import com.zalririx.sdk.api.domains.user.payment.PaymentMethodsOrdering
import com.zalririx.sdk.api.domains.user.payment.PaymentProfile
import com.zalririx.sdk.api.domains.user.payment.PaymentProfileId
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.HttpCallbackNullable
import okhttp3.ResponseBody

interface PaymentProfileApi {

    /**
     * Creates a profile with this name and these tags.
     */
    fun createProfile(name: String, tags: Set<String>, callback: HttpCallback<PaymentProfile>)

    /**
     * A deleted payment method may return no body, hence the nullable callback.
     */
    fun deletePaymentMethod(profileId: PaymentProfileId,
                            paymentMethodId: PaymentMethodId,
                            callback: HttpCallbackNullable<ResponseBody>)

    fun addPaymentMethod(profileId: PaymentProfileId,
                         paymentMethodDraft: PaymentMethodDraft,
                         callback: HttpCallback<PaymentMethod>)

    /**
     * On success the callback receives the resulting order as a list of payment method ids.
     */
    fun updatePaymentMethodOrdering(profileId: PaymentProfileId,
                                    paymentMethodsOrdering: PaymentMethodsOrdering,
                                    callback: HttpCallback<List<PaymentMethodId>>)

    /**
     * PaymentProfileCallback is one such nullable callback, and it treats a null profile as a
     * failure.
     */
    fun getActiveProfile(callback: HttpCallbackNullable<PaymentProfile>)

    fun getProfiles(callback: HttpCallback<List<PaymentProfile>>)

    /**
     * This overload takes no name or tags; both overloads deliver the created PaymentProfile.
     */
    fun createProfile(callback: HttpCallback<PaymentProfile>)

    fun getDefaultProfile(callback: HttpCallback<PaymentProfile>)

    fun getProfileById(profileId: PaymentProfileId,
                       callback: HttpCallbackNullable<PaymentProfile>)
}
