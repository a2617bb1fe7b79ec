/*
 * Fills one journey row with departure and arrival times and station names taken from the
 * journey's first and last stations, and reports taps through the shared consumer.
 */
package journey

import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.journey.util.firstStation
import app.journey.util.formatInstant
import app.journey.util.lastStation
import app.ui.binding.JourneyItemBinding
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

class JourneyViewHolder(
    private val binding: JourneyItemBinding,
    private val journeyClickConsumer: Consumer<Pair<JourneyV3, Transaction.Status>>
) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        journey: JourneyV3,
        transactionStatus: Transaction.Status
    ) {
        // Times show as hours and minutes such as 07:45; a missing departure or arrival time shows
        // as a dash.
        val departureTime = journey.firstStation().departAt?.formatInstant("HH:mm") ?: "-"
        val arrivalTime = journey.lastStation().arriveAt?.formatInstant("HH:mm") ?: "-"
        binding.departureTime.text = departureTime
        binding.departureStation.text = journey.firstStation().stationName
        binding.arrivalTime.text = arrivalTime
        binding.arrivalStation.text = journey.lastStation().stationName
        // The listener is replaced on each bind, so a recycled row reports the journey it shows
        // now.
        binding.root.setOnClickListener { journeyClickConsumer.accept(Pair(journey, transactionStatus)) }
    }
}
