/*
 * Runnable that widens the save-journey action to the given view's height, so it matches the row
 * once layout has produced a height.
 */
package ch.bls.vbe.features.schedule.travel

import android.view.View
import android.view.ViewGroup

internal class SaveJourneyWidthSync(private val holder: TripViewHolder, private val view: View) :
    Runnable {
    override fun run() {
        val layoutParams: ViewGroup.LayoutParams = holder.binding.saveJourney.layoutParams
        layoutParams.width = view.height
        holder.binding.saveJourney.layoutParams = layoutParams
    }

}
