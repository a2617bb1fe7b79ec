/*
 * Binds one station row: its name, an icon picked from the station's transport code and a fixed
 * tint. Taps are forwarded to a listener as the bound StationItem. Because the listener is read
 * only at click time, setListener may be called before or after bindStationItem.
 */
package viewholders

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stationlist2.ListItem
import app.stationlist2.StationItem
import app.ui.binding.MfkStationItemBinding
import ch.bls.vbe.R

class StationViewHolder(
    private val binding: MfkStationItemBinding
) : RecyclerView.ViewHolder(
    binding.root
), View.OnClickListener {

    private lateinit var item: StationItem
    private var listener: (ListItem) -> Unit = {}

    // The transport code is a bit mask; the first matching mode picks the icon
    private fun getTransportIcon(
        code: Int?
    ): Int {
        // Order decides ties: code 0x42 has the bus bit, but 0x42 and 0x2e gives 0x02, so it shows
        // a train; 0x240 misses 0x2e and gives bus; 0 falls to the destination icon.
        return when {
            code == null -> R.drawable.ic_destination
            (code and 0x2e) != 0 -> R.drawable.ic_train
            (code and 0x40) != 0 -> R.drawable.ic_bus
            (code and 0x200) != 0 -> R.drawable.ic_tram
            (code and 0x100) != 0 -> R.drawable.ic_subway
            (code and 0x10) != 0 -> R.drawable.ic_boat
            (code and 0x80) != 0 -> R.drawable.ic_funicular
            (code and 0x1000) != 0 -> R.drawable.ic_autoverlad
            else -> R.drawable.ic_destination
        }
    }

    fun bindStationItem(
        stationItem: StationItem
    ) {
        this.item = stationItem

        val frame = stationItem.station

        binding.root.setOnClickListener(this)
        binding.name.text = frame.locationName
        binding.icon.setImageResource(
            getTransportIcon(
                frame.transportCode
            )
        )
        // The tint is reapplied on every bind, using getColor with a null theme, so the drawable's
        // own colors are replaced by R.color.transportIcon.
        binding.icon.imageTintList = ColorStateList.valueOf(
            binding.root.context.resources.getColor(
                R.color.transportIcon,
                null
            )
        )
    }

    fun setListener(
        listener: (ListItem) -> Unit
    ) {
        this.listener = listener
    }

    override fun onClick(
        v: View?
    ) {
        listener.invoke(
            item
        )
    }
}
