/*
 * inflate creates fragment_draterio_planned and passes its root to bind, which makes eleven id
 * lookups in a fixed order. bind casts the root once partway through the sequence and once more in
 * the constructor call. The first lookup that returns null jumps out of the labelled block, and
 * the id last assigned names the missing view in the NullPointerException. Lookups after that one
 * are never attempted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

/**
 * Typed handles to the views of fragment_draterio_planned, looked up once in bind so callers need no
 * findViewById of their own. The root is a CoordinatorLayout, and coordinatorLayout holds that
 * same root object.
 */
public final class DraterioPlannedFragmentBinding {
  private final CoordinatorLayout rootView;

  public final RelativeLayout actionContainer;

  /**
   * Found under R.id.bus; the field name differs from the id, so search the layout for bus.
   */
  public final AppCompatImageView busImage;

  public final AppCompatImageView cityBackground;

  public final ConstraintLayout cityContainer;

  public final CoordinatorLayout coordinatorLayout;

  /**
   * Found under R.id.finish_journey; the label text next to it comes from finish_journey_tv.
   */
  public final Button finishJourneyButton;

  public final TextView finishJourneyText;

  public final LoadingButtonView keepTrackingButton;

  public final ScrollView scrollView;

  /**
   * Found under R.id.text_tv, and timer comes from R.id.timer_tv.
   */
  public final TextView text;

  public final TextView timer;

  public final TextView title;

  /**
   * The constructor is private, so every instance passes through bind's null checks first. Its
   * arguments map one to one onto the fields.
   */
  private DraterioPlannedFragmentBinding(CoordinatorLayout rootView,
      RelativeLayout actionContainer, AppCompatImageView busImage, AppCompatImageView cityBackground,
      ConstraintLayout cityContainer, CoordinatorLayout coordinatorLayout, Button finishJourneyButton,
      TextView finishJourneyText, LoadingButtonView keepTrackingButton, ScrollView scrollView,
      TextView text, TextView timer, TextView title) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.busImage = busImage;
    this.cityBackground = cityBackground;
    this.cityContainer = cityContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.finishJourneyButton = finishJourneyButton;
    this.finishJourneyText = finishJourneyText;
    this.keepTrackingButton = keepTrackingButton;
    this.scrollView = scrollView;
    this.text = text;
    this.timer = timer;
    this.title = title;
  }

  public CoordinatorLayout getRootView() {
    return rootView;
  }

  public static DraterioPlannedFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent's layout params; addView
    // attaches it when asked. That case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_draterio_planned, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws, the root stays inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DraterioPlannedFragmentBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.action_container;
      RelativeLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.bus;
      // The generic lookup is cast to AppCompatImageView on assignment. A view of another class
      // under bus throws ClassCastException instead of the missing-view error.
      AppCompatImageView busImage = ViewBindings.findChildViewById(rootView, id);
      if (busImage == null) {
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

      // This cast follows four successful lookups. A root that is not a CoordinatorLayout fails
      // here with ClassCastException, before finish_journey is looked up.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.finish_journey;
      Button finishJourneyButton = ViewBindings.findChildViewById(rootView, id);
      if (finishJourneyButton == null) {
        break missingId;
      }

      id = R.id.finish_journey_tv;
      TextView finishJourneyText = ViewBindings.findChildViewById(rootView, id);
      if (finishJourneyText == null) {
        break missingId;
      }

      id = R.id.keep_tracking;
      LoadingButtonView keepTrackingButton = ViewBindings.findChildViewById(rootView, id);
      if (keepTrackingButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_tv;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timer_tv;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DraterioPlannedFragmentBinding((CoordinatorLayout) rootView, actionContainer,
          busImage, cityBackground, cityContainer, coordinatorLayout, finishJourneyButton,
          finishJourneyText, keepTrackingButton, scrollView, text, timer, title);
    }
    // For example, a layout without keep_tracking leaves id at R.id.keep_tracking. The message
    // names that id, and scroll_view onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
