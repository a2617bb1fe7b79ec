/*
 * Shows one stop of a trip leg in a list row: its name, its departure time and a marker icon. A
 * delayed departure switches the icon and the name color to the error styling.
 */
package app.stops

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LegStopItemBinding
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.DateTimeModel
import ch.bls.vbe.domain.model.hafas.tripV2.Stop

class StopViewHolder(itemView: LegStopItemBinding) : RecyclerView.ViewHolder(itemView.getRoot()) {
    private val binding: LegStopItemBinding

    init {
        binding = itemView
    }

    fun bind(stop: Stop) {
        // Both branches set the icon and the color, because a recycled holder may still carry the
        // other state.
        if (stop.isDepartureDelayed()) {
            binding.circle.setImageResource(R.drawable.ic_zwischenstopp_klein_red)
            binding.stopNameTv.setTextColor(
                ResourcesCompat.getColor(
                    binding.getRoot().getContext().getResources(),
                    R.color.error,
                    null
                )
            )
        } else {
            binding.circle.setImageResource(R.drawable.ic_zwischenstopp_klein)
            binding.stopNameTv.setTextColor(
                ResourcesCompat.getColor(
                    binding.getRoot().getContext().getResources(),
                    R.color.textHint,
                    null
                )
            )
        }
        binding.stopNameTv.setText(stop.name)
        val departureDateTime: DateTimeModel? = stop.getDepartureDateTime()
        // A stop without a departure time gets null text, which clears any time left over from a
        // previous bind.
        binding.stopTimeTv.setText(if (departureDateTime != null) departureDateTime.formattedTime else null)
    }
}
