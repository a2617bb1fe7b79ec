/*
 * Fills one station row with the stop's name and its distance, shown in metres, in kilometres or
 * hidden. bind must run before any click, since onClick reads the lateinit item and passes its
 * station id to the listener from setClickListener, which does nothing until one is set.
 */
package app.nearby

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckinStationItemBinding

class NearbyStopViewHolder(
    private val binding: CheckinStationItemBinding,
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    private object EmptyStopIdListener : (String) -> Unit {
        override fun invoke(p1: String): Unit = Unit
    }

    private lateinit var item: NearbyStop
    private var clickListener: (String) -> Unit = EmptyStopIdListener

    // Negative distances are unknown and hide the distance; below 1000 shown in metres, otherwise in kilometres.
    private fun bindDistance(distance: Int) {
        if (distance < 0) {
            binding.distanceContainer.visibility = View.GONE
            return
        }
        if (distance < 1000) {
            // Visibility is set in each shown branch because a recycled holder may still be GONE
            // from an earlier stop.
            binding.distanceContainer.visibility = View.VISIBLE
            binding.distanceValue.text = distance.toString()
            binding.distanceUnit.text = "m"
            return
        }
        binding.distanceContainer.visibility = View.VISIBLE
        // From 1000 to 9999 m one decimal is kept, e.g. 2345 gives "2.3" km; from 10000 m whole
        // kilometres, e.g. 12600 gives "13". The default locale may print a comma.
        val format = if (distance < 10000) "%.1f" else "%.0f"
        val distanceText = format.format(distance / 1000.0)
        binding.distanceValue.text = distanceText
        binding.distanceUnit.text = "km"
    }

    fun bind(nearbyStop: NearbyStop) {
        item = nearbyStop
        binding.root.setOnClickListener(this)
        binding.name.text = item.station.name()
        bindDistance(item.distanceMeters)
    }

    fun setClickListener(listener: (String) -> Unit) {
        clickListener = listener
    }

    override fun onClick(view: View) = clickListener(item.station.id())
}
