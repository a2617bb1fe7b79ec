/*
 * Shows NearbyStop rows in a RecyclerView and reports row clicks as station ids. setData diffs the
 * held list against the new one, swaps the contents, then dispatches the diff so only changed rows
 * update. Each holder gets the click listener when it is created, so a later
 * setOnStopClickListener reaches only holders created after it.
 */
package app.nearby

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckinStationItemBinding

class NearbyStopAdapter constructor(
    private val recyclerView: RecyclerView,
    private val layoutManager: RecyclerView.LayoutManager,
) : RecyclerView.Adapter<NearbyStopViewHolder>() {
    private object EmptyStopSelectedListener : (String) -> Unit {
        override fun invoke(p1: String): Unit = Unit
    }

    private var clickListener: (String) -> Unit = EmptyStopSelectedListener
    private val items: ArrayList<NearbyStop> = ArrayList()

    override fun onBindViewHolder(holder: NearbyStopViewHolder, position: Int): Unit =
        holder.bind(items[position])

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NearbyStopViewHolder = CheckinStationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        .let(::NearbyStopViewHolder)
        .apply { setClickListener(clickListener) }

    fun setOnStopClickListener(listener: (String) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = items.count()

    fun setData(newItems: List<NearbyStop>) {
        // The diff must run before items is cleared, because the callback holds items itself as
        // its old list.
        val diffResult = DiffUtil.calculateDiff(NearbyStopDiffCallback(items, newItems))
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }
}
