/*
 * Binds one day card, which holds its own nested list of journeys. The init block wires the nested
 * RecyclerView once per holder, and bind then only refreshes the texts and hands the day's
 * journeys to that nested adapter, so a recycled holder keeps its adapter and decoration.
 */
package app.journeylist

import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.JourneyDayItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.ui.recycler.RecyclerViewDividerItemDecoration
import com.zalririx.sdk.api.domains.invoice.Transaction
import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import journey.JourneyAdapter

class JourneyDayViewHolder(
        private val binding: JourneyDayItemBinding,
        journeyClickConsumer: Consumer<Pair<JourneyV3, Transaction.Status>>
) : RecyclerView.ViewHolder(binding.card) {

    private val context = binding.card.context
    private val journeyAdapter = JourneyAdapter(journeyClickConsumer)
    lateinit var item: JourneyDayItem

    init {
        binding.journeys.layoutManager = LinearLayoutManager(context)
        binding.journeys.addItemDecoration(
                RecyclerViewDividerItemDecoration(context, R.drawable.divider)
        )
        binding.journeys.adapter = journeyAdapter

        // With no item animator, replacing journeys on rebinding shows no change animations in the
        // nested list.
        binding.journeys.setItemAnimator(null)
    }

    fun bind(item: JourneyDayItem) {
        this.item = item

        // The pattern "d. MMMM" gives, for example, "3. March" in the default locale.
        val mFormat = java.text.SimpleDateFormat("d. MMMM")
        binding.date.text = mFormat.format(item.date)
        // A null status, or any status not listed, shows a dash.
        binding.status.text = when (item.transactionStatus) {
            Transaction.Status.OPEN -> context.getString(R.string.zalririx_transactionstatus_open)
            Transaction.Status.SETTLED -> context.getString(R.string.zalririx_transactionstatus_settled)
            Transaction.Status.DRAFT -> context.getString(R.string.zalririx_transactionstatus_draft)
            else -> "-"
        }
        binding.price.text = item.totalPrice

        journeyAdapter.setJourneyItems(item.journeyItems)
    }
}
