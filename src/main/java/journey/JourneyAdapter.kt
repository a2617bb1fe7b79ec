/*
 * Shows a list of journeys in a RecyclerView: setJourneyItems replaces the held items, each row is
 * bound from its JourneyItem, and a tap on a row hands that journey and its transaction status to
 * the consumer given at construction.
 */
package journey

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.JourneyItemBinding
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3

class JourneyAdapter(private val journeyClickConsumer: Consumer<Pair<JourneyV3, Transaction.Status>>) :
    RecyclerView.Adapter<JourneyViewHolder>() {
    private val journeyItems: MutableList<JourneyItem> = ArrayList()

    override fun onBindViewHolder(holder: JourneyViewHolder, position: Int) {
        val item = journeyItems[position]
        holder.bind(item.zalririxJourney, item.transactionStatus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JourneyViewHolder {
        val binding =
            JourneyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return JourneyViewHolder(
            binding, journeyClickConsumer
        )
    }

    fun setJourneyItems(journeyItems: List<JourneyItem>) {
        // Clearing and copying into the adapter's own list means later changes to the caller's
        // list don't reach the rows until the next call.
        this.journeyItems.clear()
        this.journeyItems.addAll(journeyItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return journeyItems.size
    }
}
