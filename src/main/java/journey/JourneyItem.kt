/*
 * Pairs a journey with its transaction status for one list row; two items are equal only when both
 * the journey and the status are equal, and the hash combines them as journeyHash * 31 +
 * statusHash.
 */
package journey

import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

class JourneyItem(val zalririxJourney: JourneyV3, val transactionStatus: Transaction.Status) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JourneyItem) return false
        if (zalririxJourney != other.zalririxJourney) return false
        return transactionStatus == other.transactionStatus
    }

    override fun hashCode(): Int {
        return zalririxJourney.hashCode() * 31 + transactionStatus.hashCode()
    }

    override fun toString(): String {
        return "JourneyItem(zalririxJourney=$zalririxJourney, transactionStatus=$transactionStatus)"
    }
}
