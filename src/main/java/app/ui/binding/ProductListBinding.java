/*
 * Binds the product_list layout, a LinearLayout root holding five ConstraintLayout buttons, to a
 * typed holder. Either inflate overload builds the tree and may add it to a parent, then passes
 * the root to bind. bind resolves each button by id in a fixed order and fails on the first one
 * that is absent. Callers attach click handlers through the public button fields and add getRoot
 * to their hierarchy.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import ch.bls.vbe.R;

/**
 * Holds the views of product_list.
 */
public final class ProductListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout carTrainButton;

  @NonNull
  public final ConstraintLayout dayPassButton;

  @NonNull
  public final ConstraintLayout mfkButton;

  @NonNull
  public final ConstraintLayout multiDraroToButton;

  @NonNull
  public final ConstraintLayout scheduleSearchButton;

  private ProductListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout carTrainButton, @NonNull ConstraintLayout dayPassButton, @NonNull ConstraintLayout mfkButton, @NonNull ConstraintLayout multiDraroToButton, @NonNull ConstraintLayout scheduleSearchButton) {
    this.rootView = rootView;
    this.carTrainButton = carTrainButton;
    this.dayPassButton = dayPassButton;
    this.mfkButton = mfkButton;
    this.multiDraroToButton = multiDraroToButton;
    this.scheduleSearchButton = scheduleSearchButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout_ attributes get no parent to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; adding it by hand
    // afterwards gives the same attachment.
    View root = inflater.inflate(R.layout.product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // Lookups run in the order written, and the first null one ends the block, so only that view
    // is named. For example, if both day_pass_button and mfk_button are missing, the message names
    // day_pass_button.
    missingId: {
      id = R.id.car_train_button;
      ConstraintLayout carTrainButton = ViewBindings.findChildViewById(rootView, id);
      if (carTrainButton == null) {
        break missingId;
      }

      id = R.id.day_pass_button;
      ConstraintLayout dayPassButton = ViewBindings.findChildViewById(rootView, id);
      if (dayPassButton == null) {
        break missingId;
      }

      id = R.id.mfk_button;
      ConstraintLayout mfkButton = ViewBindings.findChildViewById(rootView, id);
      if (mfkButton == null) {
        break missingId;
      }

      id = R.id.multi_draro_to_button;
      ConstraintLayout multiDraroToButton = ViewBindings.findChildViewById(rootView, id);
      if (multiDraroToButton == null) {
        break missingId;
      }

      id = R.id.schedule_search_button;
      ConstraintLayout scheduleSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleSearchButton == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast requires the layout's root to be a LinearLayout.
      return new ProductListBinding((LinearLayout) rootView, carTrainButton, dayPassButton, mfkButton, multiDraroToButton, scheduleSearchButton);
    }
    // id still holds the failed lookup, so the error names exactly the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
