/*
 * Holds a placeholder row of the trip list; it binds no data and only shows its layout.
 */
package ch.bls.vbe.features.schedule.travel

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TransportationAnimationBinding2

class PlaceholderViewHolder(private val binding: TransportationAnimationBinding2) :
    RecyclerView.ViewHolder(binding.root) {
}
