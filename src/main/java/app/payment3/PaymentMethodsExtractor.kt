/*
 * Extracts a profile's payment methods, yielding an empty list when the profile or any nested link
 * is null.
 */
package app.payment3

import com.zalririx.sdk.api.domains.user.payment.PaymentMethod

object PaymentMethodsExtractor : Function1<OptionalNorleTiaProfile, List<PaymentMethod>> {

    override fun invoke(it: OptionalNorleTiaProfile): List<PaymentMethod> =
            it.norleTiaProfile?.billingAccount()?.ownerInfo()?.paymentMethods()
                    ?: emptyList()
}
