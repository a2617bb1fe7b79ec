/*
 * Holds one day's row: its date, formatted total price, journeys and payment status, tagged with
 * the JOURNEY_DAY type. isSameDayAs gives the row identity used by the diff, while equals and
 * hashCode cover all four fields for content comparison.
 */
package app.journeylist

import com.zalririx.sdk.api.domains.invoice.Transaction
import java.util.Date
import journey.JourneyItem

class JourneyDayItem(
        val date: Date,
        val totalPrice: String,
        val journeyItems: List<JourneyItem>,
        var transactionStatus: Transaction.Status?
) : JourneyListItem(JourneyDayAdapter.JOURNEY_DAY) {

    /**
     * Compares calendar days only: both dates are formatted as day/month/year in the default time
     * zone, so 08:00 and 19:30 on the same date match, and a row of any other type never matches.
     */
    override fun isSameDayAs(journeyDayListItem: JourneyListItem): Boolean {
        if (journeyDayListItem.itemType != JourneyDayAdapter.JOURNEY_DAY) return false
        val dateFormat = java.text.SimpleDateFormat("dd/MM/yyyy")
        val samesDateAsThis = (journeyDayListItem as JourneyDayItem).date
        return dateFormat.format(samesDateAsThis) == dateFormat.format(date)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JourneyDayItem) return false

        if (date != other.date) return false
        if (totalPrice != other.totalPrice) return false
        if (journeyItems != other.journeyItems) return false
        if (transactionStatus != other.transactionStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + journeyItems.hashCode()
        result = 31 * result + (transactionStatus?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "JourneyDayItem(date=$date, totalPrice=$totalPrice, journeyItems=$journeyItems, transactionStatus=$transactionStatus)"
    }
}
