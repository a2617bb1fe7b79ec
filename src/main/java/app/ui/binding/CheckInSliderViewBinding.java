/*
 * Holds typed references to the views of the check_in_slider_view layout, which inflate adds
 * straight into a caller-supplied parent. inflate attaches the layout to parent and then binds
 * against parent itself, so parent becomes the root whose children are searched. bind resolves 24
 * required ids in a fixed order. It either returns a binding with every view field set or throws a
 * NullPointerException naming the first id it could not find. All fields are final and assigned
 * once by the private constructor, which only bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import com.airbnb.lottie.LottieAnimationView;

public final class CheckInSliderViewBinding {
  /**
   * Root the views were looked up under; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  private final View rootView;

  public final View blockingOverlay;

  public final ConstraintLayout container;

  public final ConstraintLayout dragContainer;

  public final LottieAnimationView dragContent;

  /**
   * Six text groups follow: loading stations, start journey, starting journey, stop journey,
   * stopping journey and sync. Each is made of a LinearLayout container field plus title and
   * message TextView fields. The binding only holds these references; which group is shown is left
   * to its users.
   */
  public final TextView loadingStationsMessage;

  public final LinearLayout loadingStationsTextContainer;

  public final TextView loadingStationsTitle;

  public final View sliderBackground;

  public final TextView startJourneyMessage;

  public final LinearLayout startJourneyTextContainer;

  public final TextView startJourneyTitle;

  public final TextView startingJourneyMessage;

  public final LinearLayout startingJourneyTextContainer;

  public final TextView startingJourneyTitle;

  public final TextView stopJourneyMessage;

  public final LinearLayout stopJourneyTextContainer;

  public final TextView stopJourneyTitle;

  public final TextView stoppingJourneyMessage;

  public final LinearLayout stoppingJourneyTextContainer;

  public final TextView stoppingJourneyTitle;

  public final TextView syncMessage;

  public final LinearLayout syncTextContainer;

  public final TextView syncTitle;

  /**
   * A ConstraintLayout found under text_container, separate from the six LinearLayout text
   * containers above.
   */
  public final ConstraintLayout textContainer;

  /**
   * Called only from bind, after every lookup has succeeded. Twelve parameters are TextViews and
   * six are LinearLayouts, so swapping two same-typed arguments in the call in bind would still
   * compile and wire the wrong views; keep both lists in the same order.
   */
  private CheckInSliderViewBinding(View rootView, View blockingOverlay,
      ConstraintLayout container, ConstraintLayout dragContainer,
      LottieAnimationView dragContent, TextView loadingStationsMessage,
      LinearLayout loadingStationsTextContainer, TextView loadingStationsTitle,
      View sliderBackground, TextView startJourneyMessage,
      LinearLayout startJourneyTextContainer, TextView startJourneyTitle,
      TextView startingJourneyMessage,
      LinearLayout startingJourneyTextContainer, TextView startingJourneyTitle,
      TextView stopJourneyMessage, LinearLayout stopJourneyTextContainer,
      TextView stopJourneyTitle, TextView stoppingJourneyMessage,
      LinearLayout stoppingJourneyTextContainer,
      TextView stoppingJourneyTitle, TextView syncMessage,
      LinearLayout syncTextContainer, TextView syncTitle,
      ConstraintLayout textContainer) {
    this.rootView = rootView;
    this.blockingOverlay = blockingOverlay;
    this.container = container;
    this.dragContainer = dragContainer;
    this.dragContent = dragContent;
    this.loadingStationsMessage = loadingStationsMessage;
    this.loadingStationsTextContainer = loadingStationsTextContainer;
    this.loadingStationsTitle = loadingStationsTitle;
    this.sliderBackground = sliderBackground;
    this.startJourneyMessage = startJourneyMessage;
    this.startJourneyTextContainer = startJourneyTextContainer;
    this.startJourneyTitle = startJourneyTitle;
    this.startingJourneyMessage = startingJourneyMessage;
    this.startingJourneyTextContainer = startingJourneyTextContainer;
    this.startingJourneyTitle = startingJourneyTitle;
    this.stopJourneyMessage = stopJourneyMessage;
    this.stopJourneyTextContainer = stopJourneyTextContainer;
    this.stopJourneyTitle = stopJourneyTitle;
    this.stoppingJourneyMessage = stoppingJourneyMessage;
    this.stoppingJourneyTextContainer = stoppingJourneyTextContainer;
    this.stoppingJourneyTitle = stoppingJourneyTitle;
    this.syncMessage = syncMessage;
    this.syncTextContainer = syncTextContainer;
    this.syncTitle = syncTitle;
    this.textContainer = textContainer;
  }

  /**
   * Takes no attachToParent flag, unlike the three-argument inflate methods in the other bindings:
   * the layout is always attached, and the binding's root is parent rather than a new view.
   */
  public static CheckInSliderViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // Checked before inflating because parent is both where the layout goes and the root bind
    // searches; the exception message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The returned view is discarded: with a non-null root, this two-argument form attaches the
    // inflated views and returns parent itself, so binding parent is equivalent.
    inflater.inflate(R.layout.check_in_slider_view, parent);
    // Lookups therefore cover every child of parent, including views that were in it before this
    // call.
    return bind(parent);
  }

  /**
   * Also usable on a hierarchy that already contains the layout, without inflating; all 24 ids
   * must be present under rootView.
   */
  public static CheckInSliderViewBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // The only way out of this block without returning is a break, which leads to the throw below.
    // Lookups run in a fixed order, so with several views missing only the first is named: if
    // drag_container and sync_title are both absent, id still holds R.id.drag_container at the
    // break.
    missingId: {
      id = R.id.blocking_overlay;
      View blockingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.container;
      // findChildViewById is generic, so assigning its result to a typed local casts it; a view
      // with this id but another class throws ClassCastException instead of the missing-view
      // message.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drag_container;
      ConstraintLayout dragContainer = ViewBindings.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.drag_content;
      LottieAnimationView dragContent = ViewBindings.findChildViewById(rootView, id);
      if (dragContent == null) {
        break missingId;
      }

      id = R.id.loading_stations_message;
      TextView loadingStationsMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingStationsMessage == null) {
        break missingId;
      }

      id = R.id.loading_stations_text_container;
      LinearLayout loadingStationsTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingStationsTextContainer == null) {
        break missingId;
      }

      id = R.id.loading_stations_title;
      TextView loadingStationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingStationsTitle == null) {
        break missingId;
      }

      id = R.id.slider_background;
      View sliderBackground = ViewBindings.findChildViewById(rootView, id);
      if (sliderBackground == null) {
        break missingId;
      }

      id = R.id.start_journey_message;
      TextView startJourneyMessage = ViewBindings.findChildViewById(rootView, id);
      if (startJourneyMessage == null) {
        break missingId;
      }

      id = R.id.start_journey_text_container;
      LinearLayout startJourneyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (startJourneyTextContainer == null) {
        break missingId;
      }

      id = R.id.start_journey_title;
      TextView startJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (startJourneyTitle == null) {
        break missingId;
      }

      id = R.id.starting_journey_message;
      TextView startingJourneyMessage = ViewBindings.findChildViewById(rootView, id);
      if (startingJourneyMessage == null) {
        break missingId;
      }

      id = R.id.starting_journey_text_container;
      LinearLayout startingJourneyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (startingJourneyTextContainer == null) {
        break missingId;
      }

      id = R.id.starting_journey_title;
      TextView startingJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (startingJourneyTitle == null) {
        break missingId;
      }

      id = R.id.stop_journey_message;
      TextView stopJourneyMessage = ViewBindings.findChildViewById(rootView, id);
      if (stopJourneyMessage == null) {
        break missingId;
      }

      id = R.id.stop_journey_text_container;
      LinearLayout stopJourneyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (stopJourneyTextContainer == null) {
        break missingId;
      }

      id = R.id.stop_journey_title;
      TextView stopJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (stopJourneyTitle == null) {
        break missingId;
      }

      id = R.id.stopping_journey_message;
      TextView stoppingJourneyMessage = ViewBindings.findChildViewById(rootView, id);
      if (stoppingJourneyMessage == null) {
        break missingId;
      }

      id = R.id.stopping_journey_text_container;
      LinearLayout stoppingJourneyTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (stoppingJourneyTextContainer == null) {
        break missingId;
      }

      id = R.id.stopping_journey_title;
      TextView stoppingJourneyTitle = ViewBindings.findChildViewById(rootView, id);
      if (stoppingJourneyTitle == null) {
        break missingId;
      }

      id = R.id.sync_message;
      TextView syncMessage = ViewBindings.findChildViewById(rootView, id);
      if (syncMessage == null) {
        break missingId;
      }

      id = R.id.sync_text_container;
      LinearLayout syncTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (syncTextContainer == null) {
        break missingId;
      }

      id = R.id.sync_title;
      TextView syncTitle = ViewBindings.findChildViewById(rootView, id);
      if (syncTitle == null) {
        break missingId;
      }

      id = R.id.text_container;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null; rootView is passed unchanged as the
      // root.
      return new CheckInSliderViewBinding(rootView, blockingOverlay, container, dragContainer,
          dragContent, loadingStationsMessage, loadingStationsTextContainer, loadingStationsTitle,
          sliderBackground, startJourneyMessage, startJourneyTextContainer, startJourneyTitle,
          startingJourneyMessage, startingJourneyTextContainer, startingJourneyTitle,
          stopJourneyMessage, stopJourneyTextContainer, stopJourneyTitle, stoppingJourneyMessage,
          stoppingJourneyTextContainer, stoppingJourneyTitle, syncMessage, syncTextContainer,
          syncTitle, textContainer);
    }
    // id holds the id that failed; getResourceName returns the package:type/entry form, so the
    // message ends with something like id/sync_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type inflate throws for a null parent, so one catch
    // covers both failures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
