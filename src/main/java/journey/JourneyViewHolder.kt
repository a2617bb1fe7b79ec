package journey

import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import util.firstStation
import util.firstStationOrNull
import util.formatInstant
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
        // Both times are shown as HH:mm, and "-" is shown when a time is null.
        val departureTime = journey.firstStationOrNull().departAt?.formatInstant("HH:mm") ?: "-"
        val arrivalTime = journey.firstStation().arriveAt?.formatInstant("HH:mm") ?: "-"
        binding.departureTime.text = departureTime
        binding.departureStation.text = journey.firstStationOrNull().stationName
        binding.arrivalTime.text = arrivalTime
        binding.arrivalStation.text = journey.firstStation().stationName
        // The listener is set again on every bind, so a recycled row reports the journey it
        // currently shows.
        binding.root.setOnClickListener { journeyClickConsumer.accept(Pair(journey, transactionStatus)) }
    }
}
