/*
 * Shows a dialog for picking a date and whether that time is a departure or an arrival, starting
 * from the navigation arguments. onViewCreated sets up the depart/arrive selector first, then
 * shows and fills one of two date pickers chosen by screen density, then wires the buttons. Done
 * sends the selection back as a fragment result under RESULT_KEY_CALENDAR_SELECTION. Cancel
 * dismisses without a result.
 */
package ch.bls.vbe.features.schedule.travel

import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavArgsLazy
import app.datetime.dayOfMonth
import app.datetime.month
import app.datetime.year as calendarYear
import app.ui.binding.CalendarDialogBinding
import ch.bls.vbe.R
import ch.bls.vbe.utils.getDate
import ch.bls.vbe.utils.ui.widget.GenericSelector
import java.util.Date

class CalendarDialogFragment : DialogFragment() {
	/**
	 * Non-null only between onCreateView and onDestroyView. Outside that window, getBinding
	 * throws.
	 */
	private var binding: CalendarDialogBinding? = null
	private val navArgsLazy by NavArgsLazy(CalendarDialogFragmentArgs::class) {
		arguments ?: throw IllegalStateException("Fragment $this has null arguments")
	}

	/**
	 * Holds the last value emitted by the selector. It stays null until the observer first fires,
	 * and it is what Done sends back.
	 */
	private var departArriveSelector: DepartArriveSelector? = null

	private fun getBinding(): CalendarDialogBinding {
		return binding!!
	}

	private fun getSelectedDate(): Date {
		return getNavArgs().selectedDate
	}

	private fun getDatePicker(): DatePicker {
		// The layout contains both pickers. Reads and writes go to the one that updateDatePicker
		// made visible.
		return if (isCompactDensity()) {
			getBinding().datePickerSpinner
		} else {
			getBinding().datePickerCalendar
		}
	}

	private fun getDepartArriveSelector(): DepartArriveSelector {
		return getNavArgs().departArriveSelector
	}

	// Rounds the screen density up to the next density bucket.
	private fun getDensityScale(): Float {
		val dm: DisplayMetrics = resources.displayMetrics
		// For example, a density of 2.625 gives 3f, so isCompactDensity is false and the calendar
		// picker is used. Any density of 2 or below gives the spinner.
		return if (dm.density <= 1f) {
			1f
		} else if (dm.density <= 1.5f) {
			1.5f
		} else if (dm.density <= 2f) {
			2f
		} else if (dm.density <= 3f) {
			3f
		} else {
			4f
		}
	}

	private fun getNavArgs(): CalendarDialogFragmentArgs {
		return navArgsLazy
	}

	private fun isCompactDensity(): Boolean {
		return getDensityScale() <= 2f
	}

	private fun setupButtons() {
		getBinding().doneButton.text = requireContext().getString(R.string.global_done)
		getBinding().doneButton.setOnClickListener {
			val fragmentResult = Bundle().apply {
				putSerializable(DATA_KEY_DEPART_ARRIVE_SELECTOR, departArriveSelector)
				// Reads the picker when Done is clicked, so any edits the user made after
				// updateDatePicker are included.
				putSerializable(DATA_KEY_DATE, getDatePicker().getDate)
			}
			setFragmentResult(RESULT_KEY_CALENDAR_SELECTION, fragmentResult)
			dismiss()
		}

		getBinding().cancelButton.text =
			requireContext().getString(R.string.global_action_cancel)
		getBinding().cancelButton.setOnClickListener {
			dismiss()
		}
	}

	private fun updateDatePicker() {
		getBinding().datePickerCalendar.isVisible = !isCompactDensity()
		getBinding().datePickerSpinner.isVisible = isCompactDensity()

		// DatePicker.updateDate expects a zero-based month, where January is 0.
		getDatePicker().updateDate(
			getSelectedDate().calendarYear,
			getSelectedDate().month,
			getSelectedDate().dayOfMonth,
		)
	}

	private fun setupSelector() {
		val departOption = GenericSelector.SelectorOption(
			requireContext().getString(R.string.schedule_departure_label),
			DepartArriveSelector.Depart,
		)

		val arriveOption = GenericSelector.SelectorOption(
			requireContext().getString(R.string.schedule_arrival_label),
			DepartArriveSelector.Arrive,
		)

		getBinding().genericSelector.initialize(
			departOption,
			arriveOption,
		)

		// The when is exhaustive over the enum, so adding a value to DepartArriveSelector stops
		// compilation here until that value is handled.
		val selectedOption = when (getDepartArriveSelector()) {
			DepartArriveSelector.Depart -> departOption
			DepartArriveSelector.Arrive -> arriveOption
		}

		getBinding().genericSelector.selectOption(selectedOption)

		// Bound to the view lifecycle, so the observer stops when the view is destroyed and
		// binding is set to null.
		getBinding().genericSelector.selection.observe(viewLifecycleOwner) {
			departArriveSelector = it as DepartArriveSelector?
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		// Together these three settings block both the back key and an outside tap. Only the two
		// buttons close the dialog.
		isCancelable = false
		dialog.setCancelable(false)
		dialog.setCanceledOnTouchOutside(false)
		return dialog
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		super.onCreateView(inflater, container, savedInstanceState)
		this.binding = CalendarDialogBinding.inflate(inflater, container, false)
		return getBinding().root
	}

	override fun onDestroyView() {
		binding = null
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This runs after onCreateView, so getBinding is non-null and viewLifecycleOwner exists
		// for the selector's observer.
		setupSelector()
		updateDatePicker()
		setupButtons()
	}

	companion object {
		/**
		 * The caller must read the result bundle with these same keys.
		 */
		const val RESULT_KEY_CALENDAR_SELECTION = "RESULT_KEY_CALENDAR_SELECTION"
		const val DATA_KEY_DEPART_ARRIVE_SELECTOR = "DATA_KEY_DEPART_ARRIVE_SELECTOR"
		const val DATA_KEY_DATE = "DATA_KEY_DATE"
	}
}
