/*
 * Runnable that sets the remove-saved-journey action's width to the given view's height; like the
 * other width syncs, it must run after layout has measured that height.
 */
package ch.bls.vbe.features.schedule.travel

import android.view.View
import android.view.ViewGroup

internal class RemoveJourneyWidthSync(private val holder: TripViewHolder, private val view: View) :
    Runnable {
    override fun run() {
        val layoutParams: ViewGroup.LayoutParams = holder.binding.removeSavedJourney.layoutParams
        layoutParams.width = view.height
        holder.binding.removeSavedJourney.layoutParams = layoutParams
    }

}
