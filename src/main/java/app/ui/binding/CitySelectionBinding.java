/*
 * Wraps an already inflated view tree in a holder of typed references to its button, two images, a
 * container, a guideline and two texts. Only bind is offered, so the caller inflates the layout
 * and passes in its root. bind checks each required id in turn and returns a complete instance, or
 * throws naming the first one that is absent. The root must be a CoordinatorLayout, and that one
 * object is held both as rootView and as the coordinator field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class CitySelectionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final AppCompatImageView bus;

  @NonNull
  public final AppCompatImageView cityBackground;

  @NonNull
  public final ConstraintLayout cityContainer;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private CitySelectionBinding(@NonNull CoordinatorLayout rootView, @NonNull Button acceptButton,
      @NonNull AppCompatImageView bus, @NonNull AppCompatImageView cityBackground,
      @NonNull ConstraintLayout cityContainer, @NonNull CoordinatorLayout coordinator,
      @NonNull Guideline guideline, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.bus = bus;
    this.cityBackground = cityBackground;
    this.cityContainer = cityContainer;
    this.coordinator = coordinator;
    this.guideline = guideline;
    this.text = text;
    this.title = title;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run in the order accept_btn, bus, city_background, city_container, guideline,
   * text_tv, title, and only the first absent one is reported. With both bus and title missing,
   * the error names bus.
   */
  @NonNull
  public static CitySelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.accept_btn;
      // findChildViewById is generic, so a view under this id that is not a Button fails with
      // ClassCastException at this assignment rather than at the null check.
      Button acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.bus;
      AppCompatImageView bus = ViewBindings.findChildViewById(rootView, id);
      if (bus == null) {
        break missingId;
      }

      id = R.id.city_background;
      AppCompatImageView cityBackground = ViewBindings.findChildViewById(rootView, id);
      if (cityBackground == null) {
        break missingId;
      }

      id = R.id.city_container;
      ConstraintLayout cityContainer = ViewBindings.findChildViewById(rootView, id);
      if (cityContainer == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, and only after the
      // four checks above have passed.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.text_tv;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CitySelectionBinding((CoordinatorLayout) rootView, acceptButton, bus,
          cityBackground, cityContainer, coordinator, guideline, text, title);
    }
    // This is reached only through a break, and id then names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
