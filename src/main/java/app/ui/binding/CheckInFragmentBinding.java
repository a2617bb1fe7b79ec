/*
 * inflate creates fragment_check_in and bind resolves twenty-two child lookups in a fixed order;
 * one of them is the include that goes to CitySelectionBinding. Every lookup must succeed. The
 * first null leaves the labelled block, and the id left in id becomes the resource name in the
 * NullPointerException. The fields are final and set once by the private constructor, so they keep
 * the views found at bind time; later changes to the tree do not update them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.features.zalririx.checkin.CheckInSliderView;
import ch.bls.vbe.utils.ui.widget.ClassTypeSelector;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Typed handles to the views of fragment_check_in, including the nested CitySelectionBinding for
 * the draterio_performed include. contentRoot is the root itself, typed as a CoordinatorLayout.
 */
public final class CheckInFragmentBinding {
  /**
   * getRootView returns this root, and the same object is stored again in contentRoot.
   */
  private final CoordinatorLayout rootView;

  public final LottieAnimationView backgroundAnimation;

  /**
   * This field is not a view but a nested binding built from the include's root view; the
   * include's children are reached through its fields.
   */
  public final CitySelectionBinding draterioPerformed;

  public final ConstraintLayout checkInContent;

  public final ImageView chevron;

  public final ClassTypeSelector classSelector;

  public final CoordinatorLayout contentRoot;

  public final ConstraintLayout header;

  public final TextView journeyCompletionMessage;

  public final ConstraintLayout lottieContent;

  public final ConstraintLayout mainContent;

  public final FrameLayout overlayContainer;

  public final ImageView resetStation;

  /**
   * This is a FrameLayout found by id among the root's descendants. It is not the binding's root,
   * which is the CoordinatorLayout in rootView.
   */
  public final FrameLayout rootContainer;

  public final TextView showJourneysButton;

  public final ImageView showSettingsButton;

  public final CheckInSliderView sliderView;

  public final ConstraintLayout startStationBoard;

  public final TextView startStationLabel;

  public final TextView startStationText;

  public final TextView subscriptions;

  public final Button ticketButton;

  public final RelativeLayout transitionContainer;

  public final LottieAnimationView transportationAnimation;

  /**
   * The constructor is private, so instances come only from bind, which has checked each looked-up
   * view argument for null before this call.
   */
  private CheckInFragmentBinding(CoordinatorLayout rootView,
      LottieAnimationView backgroundAnimation, CitySelectionBinding draterioPerformed,
      ConstraintLayout checkInContent, ImageView chevron, ClassTypeSelector classSelector,
      CoordinatorLayout contentRoot, ConstraintLayout header, TextView journeyCompletionMessage,
      ConstraintLayout lottieContent, ConstraintLayout mainContent, FrameLayout overlayContainer,
      ImageView resetStation, FrameLayout rootContainer, TextView showJourneysButton,
      ImageView showSettingsButton, CheckInSliderView sliderView,
      ConstraintLayout startStationBoard, TextView startStationLabel, TextView startStationText,
      TextView subscriptions, Button ticketButton, RelativeLayout transitionContainer,
      LottieAnimationView transportationAnimation) {
    this.rootView = rootView;
    this.backgroundAnimation = backgroundAnimation;
    this.draterioPerformed = draterioPerformed;
    this.checkInContent = checkInContent;
    this.chevron = chevron;
    this.classSelector = classSelector;
    this.contentRoot = contentRoot;
    this.header = header;
    this.journeyCompletionMessage = journeyCompletionMessage;
    this.lottieContent = lottieContent;
    this.mainContent = mainContent;
    this.overlayContainer = overlayContainer;
    this.resetStation = resetStation;
    this.rootContainer = rootContainer;
    this.showJourneysButton = showJourneysButton;
    this.showSettingsButton = showSettingsButton;
    this.sliderView = sliderView;
    this.startStationBoard = startStationBoard;
    this.startStationLabel = startStationLabel;
    this.startStationText = startStationText;
    this.subscriptions = subscriptions;
    this.ticketButton = ticketButton;
    this.transitionContainer = transitionContainer;
    this.transportationAnimation = transportationAnimation;
  }

  public CoordinatorLayout getRootView() {
    return rootView;
  }

  public static CheckInFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the root take layout params from it; addView attaches it
    // afterwards when asked. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs. If a child is then missing, the exception is
    // thrown while the root already sits in parent.
    return bind(root);
  }

  public static CheckInFragmentBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.background_animation;
      // The assignment casts the generic result. If this id names a view of another class, the
      // result is a ClassCastException here, not the missing-view error.
      LottieAnimationView backgroundAnimation = ViewBindings.findChildViewById(rootView, id);
      if (backgroundAnimation == null) {
        break missingId;
      }

      // The draterio_performed include is first checked for presence here, then handed to its own
      // binding.
      id = R.id.draterio_performed;
      // The variable is typed as plain View, so any view class under this id passes. Only its
      // presence is checked.
      View draterioPerformed = ViewBindings.findChildViewById(rootView, id);
      if (draterioPerformed == null) {
        break missingId;
      }
      // The nested bind runs here, before checkInContent and the later ids are looked up, so the
      // include's own checks fire before theirs.
      CitySelectionBinding binding_draterioPerformed = CitySelectionBinding.bind(draterioPerformed);

      id = R.id.checkInContent;
      ConstraintLayout checkInContent = ViewBindings.findChildViewById(rootView, id);
      if (checkInContent == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.class_selector;
      ClassTypeSelector classSelector = ViewBindings.findChildViewById(rootView, id);
      if (classSelector == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException only after the five lookups above and the nested bind succeeded.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.journey_completion_message;
      TextView journeyCompletionMessage = ViewBindings.findChildViewById(rootView, id);
      if (journeyCompletionMessage == null) {
        break missingId;
      }

      id = R.id.lottieContent;
      ConstraintLayout lottieContent = ViewBindings.findChildViewById(rootView, id);
      if (lottieContent == null) {
        break missingId;
      }

      id = R.id.main_content;
      ConstraintLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.reset_station;
      ImageView resetStation = ViewBindings.findChildViewById(rootView, id);
      if (resetStation == null) {
        break missingId;
      }

      // This lookup searches under the root by id. The root itself is not this view even though
      // the names are alike.
      id = R.id.root_container;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.show_journeys_btn;
      TextView showJourneysButton = ViewBindings.findChildViewById(rootView, id);
      if (showJourneysButton == null) {
        break missingId;
      }

      id = R.id.show_settings_btn;
      ImageView showSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (showSettingsButton == null) {
        break missingId;
      }

      id = R.id.slider_view;
      CheckInSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.start_station_board;
      ConstraintLayout startStationBoard = ViewBindings.findChildViewById(rootView, id);
      if (startStationBoard == null) {
        break missingId;
      }

      id = R.id.start_station_label;
      TextView startStationLabel = ViewBindings.findChildViewById(rootView, id);
      if (startStationLabel == null) {
        break missingId;
      }

      id = R.id.start_station_text;
      TextView startStationText = ViewBindings.findChildViewById(rootView, id);
      if (startStationText == null) {
        break missingId;
      }

      id = R.id.subscriptions;
      TextView subscriptions = ViewBindings.findChildViewById(rootView, id);
      if (subscriptions == null) {
        break missingId;
      }

      id = R.id.ticket_btn;
      Button ticketButton = ViewBindings.findChildViewById(rootView, id);
      if (ticketButton == null) {
        break missingId;
      }

      id = R.id.transition_container;
      RelativeLayout transitionContainer = ViewBindings.findChildViewById(rootView, id);
      if (transitionContainer == null) {
        break missingId;
      }

      id = R.id.transportation_animation_view;
      LottieAnimationView transportationAnimation = ViewBindings.findChildViewById(rootView, id);
      if (transportationAnimation == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object as contentRoot, so getRootView() and
      // contentRoot always refer to one view.
      return new CheckInFragmentBinding((CoordinatorLayout) rootView, backgroundAnimation, binding_draterioPerformed, checkInContent, chevron, classSelector, contentRoot, header, journeyCompletionMessage, lottieContent, mainContent, overlayContainer, resetStation, rootContainer, showJourneysButton, showSettingsButton, sliderView, startStationBoard, startStationLabel, startStationText, subscriptions, ticketButton, transitionContainer, transportationAnimation);
    }
    // After an early exit, id holds the id whose lookup returned null. For example, it holds
    // R.id.slider_view when every lookup before it succeeded, and none after it ran.
    // getResourceName turns that id into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
