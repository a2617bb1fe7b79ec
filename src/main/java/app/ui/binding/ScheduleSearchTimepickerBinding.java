/*
 * Binds a small layout that holds an indicator image and a text item under a ConstraintLayout
 * root. inflate builds the layout and delegates to bind, which looks up both children by id and
 * throws a NullPointerException naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class ScheduleSearchTimepickerBinding {
  private final ConstraintLayout rootView;

  public final ImageView indicator;

  public final TextView tvItem;

  private ScheduleSearchTimepickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView indicator, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.tvItem = tvItem;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleSearchTimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind casts to
    // ConstraintLayout. The addView that follows needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_schedule_search_timepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleSearchTimepickerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.indicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // This lookup runs only once indicator was found, so a message naming tv_item means
      // indicator exists.
      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a root of the wrong class
      // surfaces as ClassCastException once the children are found.
      return new ScheduleSearchTimepickerBinding((ConstraintLayout) rootView, indicator, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
