/*
 * Feeds a fixed list of stops into a RecyclerView, creating a StopViewHolder for each row and
 * binding it to the stop at that position.
 */
package app.stops

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LegStopItemBinding
import ch.bls.vbe.domain.model.hafas.tripV2.Stop

class StopsAdapter(private val recyclerView: RecyclerView, private val layoutManager: RecyclerView.LayoutManager, private val items: List<Stop>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Stop = items.get(position)
        // Every holder created by this adapter is a StopViewHolder, so this check passes for all
        // of its own rows.
        if (holder is StopViewHolder) {
            holder.bind(item)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflate the layout for each item
        val itemView: LegStopItemBinding =
            LegStopItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
        return StopViewHolder(itemView)
    }


}
