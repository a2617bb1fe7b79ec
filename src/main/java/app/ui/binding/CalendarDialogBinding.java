/*
 * Binds dialog_calendar. inflate() inflates the layout and hands its root to bind(). bind() finds
 * the two buttons, the two date pickers and the GenericSelector by id and builds the binding from
 * them, or throws a NullPointerException naming the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.widget.GenericSelector;

/**
 * Holds the views of dialog_calendar.
 */
public final class CalendarDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final DatePicker datePickerCalendar;

  @NonNull
  public final DatePicker datePickerSpinner;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final GenericSelector genericSelector;

  private CalendarDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton, @NonNull DatePicker datePickerCalendar, @NonNull DatePicker datePickerSpinner, @NonNull Button doneButton, @NonNull GenericSelector genericSelector) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.datePickerCalendar = datePickerCalendar;
    this.datePickerSpinner = datePickerSpinner;
    this.doneButton = doneButton;
    this.genericSelector = genericSelector;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the dialog's root rather than the
    // parent; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.dialog_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarDialogBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // Lookups run in field order, and the first null breaks to the throw with id still naming that
    // view; if cancel_button and done_button are both missing, only cancel_button is reported.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.date_picker_calendar;
      // Each DatePicker is found by its own id, so a layout with only one of them fails either
      // here or at the next lookup.
      DatePicker datePickerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (datePickerCalendar == null) {
        break missingId;
      }

      id = R.id.date_picker_spinner;
      DatePicker datePickerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (datePickerSpinner == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.generic_selector;
      // findChildViewById returns the view cast to the assigned type, so a view with this id of
      // another class fails with ClassCastException rather than the missing-view error.
      GenericSelector genericSelector = ViewBindings.findChildViewById(rootView, id);
      if (genericSelector == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root must be one.
      return new CalendarDialogBinding((LinearLayout) rootView, cancelButton, datePickerCalendar, datePickerSpinner, doneButton, genericSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Turns the int id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
