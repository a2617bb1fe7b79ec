/*
 * Opens the platform date picker dialog from a composable and reports the picked day through a
 * callback. Joda dates for the start day and optional bounds become a Calendar and epoch
 * milliseconds for the widget, and the picked year, month and day become a LocalDate again.
 */
package ch.bls.vbe.utils.compose.components

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import ch.bls.vbe.R
import java.util.Calendar
import org.joda.time.LocalDate

@Composable
fun DatePicker(
    context: Context,
    minDate: LocalDate? = null,
    maxDate: LocalDate? = null,
    initialDate: LocalDate? = null,
    onDateSelected: (LocalDate) -> Unit,
) {
    // With no initialDate, the dialog opens on the current day in the default time zone.
    val calendar: Calendar = Calendar.getInstance()

    if (initialDate != null) {
        calendar.time = initialDate.toDate()
    }

    // Keyed on onDateSelected, so one listener is kept until another callback is passed; picking
    // March arrives as m = 2 and becomes month 3.
    val dateSelectedListener = remember(onDateSelected) {
        { _: DatePicker, y: Int, m: Int, d: Int ->
            // DatePicker months are zero-based
            onDateSelected(LocalDate(y, m + 1, d))
        }
    }

    DatePickerDialog(
        context,
        R.style.datepicker,
        dateSelectedListener,
        calendar[Calendar.YEAR],
        calendar[Calendar.MONTH],
        calendar[Calendar.DAY_OF_MONTH],
    ).apply {
        minDate?.let { datePicker.minDate = it.toDate().time }
        maxDate?.let { datePicker.maxDate = it.toDate().time }

        show()

        // The buttons are coloured only after show(), because the dialog's buttons exist only once
        // it has been shown.
        ContextCompat.getColor(context, R.color.colorAccent).let { color ->
            getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(color)
            getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(color)
        }
    }

}
