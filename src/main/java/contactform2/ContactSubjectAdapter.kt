/*
 * Supplies the rows of a spinner listing contact subjects, using one view-binding layout for both
 * the closed spinner and its dropdown. Each view method first binds a recycled view or inflates a
 * new one into the shared binding field, then calls bindOption, which reads that field, so these
 * two steps must stay in this order. Position 0 is disabled and drawn in the hint colour, and all
 * other rows use the secondary text colour.
 */
package contactform2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.ui.binding.ContactformSubjectSpinnerItemBinding
import ch.bls.vbe.R

class ContactSubjectAdapter(
    context: Context,
    private val options: List<ContactSubjectOption>

)
    : ArrayAdapter<ContactSubjectOption>(context, 0, options) {


    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Holds only the row bound most recently and is overwritten on every getView or
     * getDropDownView call.
     */
    private var binding: ContactformSubjectSpinnerItemBinding? = null

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is rebound rather than inflated again, and inflate does not
        // attach to parent because the spinner adds the returned view itself.
        binding = if (convertView != null) ContactformSubjectSpinnerItemBinding.bind(convertView)
        else ContactformSubjectSpinnerItemBinding.inflate(inflater, parent, false)
        val view = binding!!.root

        // If there is no item at this position, the row is returned without any text or colour
        // set.
        val option = getItem(position) ?: return view

        getItem(position)?.let { bindOption(view, it, position) }
        bindOption(view, option, position)
        return view
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Uses the same bind-or-inflate step as getDropDownView, so the closed spinner shows the
        // selected option with the same layout and colours.
        binding = if (convertView != null) ContactformSubjectSpinnerItemBinding.bind(convertView)
        else ContactformSubjectSpinnerItemBinding.inflate(inflater, parent, false)
        val view = binding!!.root

        val option = getItem(position) ?: return view

        getItem(position)?.let { bindOption(view, it, position) }
        bindOption(view, option, position)

        return view
    }

    // The first entry is shown as a hint and cannot be selected
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    /**
     * Writes into the binding inflated or bound last, so it must run after that step in getView or
     * getDropDownView.
     */
    private fun bindOption(view: View, option: ContactSubjectOption, position: Int) {
        binding?.text?.setText(option.titleRes)
        // For example, position 0 gets textHint and position 3 gets textSecondary, based on
        // position alone and not on which option it holds.
        binding?.text?.setTextColor(
            if (position == 0)
                view.resources.getColor(R.color.textHint, null)
            else
                view.resources.getColor(R.color.textSecondary, null)
        )
    }

}
