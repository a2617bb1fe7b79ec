package ch.bls.vbe.domain.model.customeraccount.profile.preferences

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.ReductionCode

import java.io.Serializable

/**
 * Customer preferences
 */
data class CustomerPreferences(
    /**
     * Auto-receipt via email
     */
    val autoReceiptEmail: Boolean,

    /**
     * Preferred class type
     */
    val preferredClassType: ClassTypeCode,

    /**
     * Preferred reduction
     */
    val reductionCode: ReductionCode,

    /**
     * Alias of the default payment method
     */
    val defaultPaymentAliasCC: String?,

    /**
     * Optional check-in data
     */
    val checkInData: CheckInData?,

    /**
     * Show saver tickets
     */
    val showSaverTickets: Boolean,

    /**
     * Show ticket prices
     */
    val showTicketPrices: Boolean
) : Serializable {

    /**
     * Check if the reduction is one of HTA, GA_1KL or GA_2KL
     */
    val hasReductionManuallySet: Boolean
        get() = reductionCode == ReductionCode.HTA
                || reductionCode == ReductionCode.GA_1KL
                || reductionCode == ReductionCode.GA_2KL
}
