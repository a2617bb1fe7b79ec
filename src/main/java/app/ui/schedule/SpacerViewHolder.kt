/*
 * Spacer row whose width is set to the list's width minus 46dp.
 */
package app.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.EmptyLayoutBinding

class SpacerViewHolder(private val binding: EmptyLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    fun updateWidth(recyclerView: RecyclerView) {
        // An exact spec of the list's width makes measuredWidth match that width before the new
        // layout params replace the old ones.
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Width of the list minus 46dp
        binding.root.layoutParams = LinearLayout.LayoutParams(
            (binding.root.measuredWidth - dpToPx(46f)).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Converts dp to pixels by screen density, e.g. 46dp at density 2.0 gives 92px.
     */
    private fun dpToPx(dp: Float) = binding.root.context.resources.displayMetrics.density * dp
}
