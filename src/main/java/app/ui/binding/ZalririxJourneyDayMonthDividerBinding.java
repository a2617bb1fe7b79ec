/*
 * Binds zalririx_journey_day_month_divider, whose root view is itself a TextView. No child lookup
 * is needed, and both rootView and text refer to that same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.bls.vbe.R;

public final class ZalririxJourneyDayMonthDividerBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ZalririxJourneyDayMonthDividerBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZalririxJourneyDayMonthDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zalririx_journey_day_month_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws with the message rootView on a null argument, and ClassCastException if the root is not
   * a TextView. No resource name is ever reported, because nothing is looked up by id.
   */
  @NonNull
  public static ZalririxJourneyDayMonthDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ZalririxJourneyDayMonthDividerBinding((TextView) rootView, text);
  }
}
