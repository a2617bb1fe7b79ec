package app.payment3

import com.zalririx.sdk.api.domains.user.payment.PaymentProfile

/**
 * Wraps a Zalririx [PaymentProfile] that may be absent.
 *
 * @property norleTiaProfile The Zalririx payment profile, or `null` if there is none.
 */
data class OptionalNorleTiaProfile(val norleTiaProfile: PaymentProfile?)
