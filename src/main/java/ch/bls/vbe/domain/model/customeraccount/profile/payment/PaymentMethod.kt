package ch.bls.vbe.domain.model.customeraccount.profile.payment

import java.io.Serializable

import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * Represents a user payment method with card details and metadata
 */
data class PaymentMethod(
    /**
     * Payment method type code (e.g., "VIS" for Visa, "ECA" for Mastercard)
     */
    val paymentType: String,

    /**
     * Payment method alias
     */
    val aliasCC: String,

    /**
     * Masked credit card number
     */
    val maskedCC: String?,

    /**
     * Expiration month (0 when not set)
     */
    val expM: Int?,

    /**
     * Expiration year (0 when not set)
     */
    val expY: Int?,

    /**
     * Cardholder first name
     */
    val firstName: String?,

    /**
     * Cardholder last name
     */
    val lastName: String?,

    /**
     * Timestamp when the payment method was created
     */
    val createdTime: LocalDateTime,

    /**
     * Timestamp when the payment method was last updated
     */
    val updatedTime: LocalDateTime
) : Serializable {

    /**
     * Get the expiration date as LocalDate (last day of expiration month)
     */
    val expirationDate: LocalDate?
        get() {
            // A stored 0 counts like null for both year and month, so either one gives no date.
            val year = expY ?: return null
            if (year == 0) return null

            val month = expM ?: return null
            if (month == 0) return null

            // Every month has a day 1, so build that and move to the month's last day, e.g. 2/2024
            // gives 2024-02-29. A month outside 1-12 throws.
            return LocalDate(year, month, 1)
                .dayOfMonth()
                .withMaximumValue()
        }

    /**
     * Check if the card is expiring soon (within 7 days)
     */
    val isExpiringSoon: Boolean
        get() = !isExpired && daysUntilExpiration <= 7

    /**
     * Check if the card is already expired
     */
    val isExpired: Boolean
        get() {
            val expiration = expirationDate ?: return false
            // A card stays valid through its last day. Without a date it is never expired.
            return expiration.isBefore(LocalDate.now())
        }

    /**
     * Days from today until the expiration date, Int.MAX_VALUE if there is none
     */
    val daysUntilExpiration: Int
        get() = expirationDate?.let {
            // Negative once that day has passed, 0 on the day itself.
            Days.daysBetween(LocalDate.now(), it).days
        } ?: Int.MAX_VALUE

    val name: String
        get() {
            // Unknown codes give an empty string.
            return when (paymentType) {
                "VIS" -> "Visa"
                "AMX" -> "AmEx"
                "ECA" -> "Mastercard"
                "PFC" -> "PostFinance"
                "REK" -> "Reka"
                "TWI" -> "TWINT"
                else -> ""
            }
        }
}
