/*
 * Once the view's first layout pass is done, sets the fragment's content container bottom margin
 * to the footer container's measured height, reserving that space below the content.
 */
package ch.bls.vbe.features.schedule.tripdetails

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

class BottomMarginLayoutListener(
	private val view: View, private val fragment: TripDetailsBottomSheetFragment
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Unregistering first makes this run only once, after heights are known.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val layoutParams = TripDetailsBottomSheetFragment.getBinding(fragment).contentContainer.layoutParams as FrameLayout.LayoutParams

        layoutParams.bottomMargin = TripDetailsBottomSheetFragment.getBinding(fragment).footerContainer.height
        TripDetailsBottomSheetFragment.getBinding(fragment).contentContainer.layoutParams = layoutParams
    }
}
