/*
 * Defines the kinds of notification shown to a user, each carrying its subject (subscription,
 * payment method or info message) and a fixed sortOrder.
 */
package ch.bls.vbe.domain.model

import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import java.io.Serializable

/**
 * sortOrder is outside each data-class constructor, so it is excluded from equals, hashCode and
 * copy.
 */
sealed class Notification(
    open val id: String,
    open val canBeDismissed: Boolean,
    val sortOrder: Int
) : Serializable {

    /**
     * Subtypes pass sortOrder 1 to 4, in declaration order.
     */
    data class ExpirySubscription(
        override val id: String,
        override val canBeDismissed: Boolean,
        val subscription: AbstractSubscription
    ) : Notification(id, canBeDismissed, 1)

    data class ExpiredPaymentMethod(
        override val id: String,
        override val canBeDismissed: Boolean,
        val paymentMethod: PaymentMethod
    ) : Notification(id, canBeDismissed, 2)

    data class ExpiryPaymentMethod(
        override val id: String,
        override val canBeDismissed: Boolean,
        val paymentMethod: PaymentMethod
    ) : Notification(id, canBeDismissed, 3)

    data class Information(
        override val id: String,
        override val canBeDismissed: Boolean,
        val infoMessage: InfoMessage
    ) : Notification(id, canBeDismissed, 4)

}
