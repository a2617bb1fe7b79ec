/*
 * Shows a walking step in the trip detail list as the walk label, a comma and the given duration
 * text.
 */
package ui.schedule.trip

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TripDetailItemWalkBinding
import ch.bls.vbe.R

class WalkViewHolder(private val binding: TripDetailItemWalkBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(duration: String) {
        binding.timeToWalkText.text = binding.root.context.getString(R.string.schedule_trip_walk) + ", " + duration
    }
}
