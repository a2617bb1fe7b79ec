/*
 * Wraps the fragment_trip_details_bottom_sheet layout, whose root is a FrameLayout, in public
 * final fields. The fields cover a drag handle, header, content and footer containers, route,
 * date, via and duration text, a leg RecyclerView, an info box, a saved-trip card with its
 * message, a menu icon and an offers LoadingButtonView. inflate builds the layout and delegates to
 * bind. bind casts the root first, then resolves fourteen IDs in order and throws
 * NullPointerException for the first absent one. contentFrame and getRoot both yield the root
 * object.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

public final class TripDetailsBottomSheetBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a child view: bind assigns the root itself here.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LoadingButtonView displayOffersBtn;

  /**
   * Typed as plain View, so a view of any type carrying the drag ID satisfies bind.
   */
  @NonNull
  public final View drag;

  @NonNull
  public final TextView durationLegsTv;

  @NonNull
  public final ConstraintLayout footerContainer;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView infoBox;

  @NonNull
  public final RecyclerView legListRv;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView tripDateTv;

  @NonNull
  public final TextView tripOrigDestTv;

  /**
   * The card and its message text are bound from separate IDs, so both must exist even though the
   * text may sit inside the card.
   */
  @NonNull
  public final CardView tripSavedSuccess;

  @NonNull
  public final TextView tripSavedSuccessMessage;

  @NonNull
  public final TextView tripVia;

  private TripDetailsBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout contentContainer,
      @NonNull LoadingButtonView displayOffersBtn, @NonNull View drag,
      @NonNull TextView durationLegsTv, @NonNull ConstraintLayout footerContainer,
      @NonNull ConstraintLayout headerContainer, @NonNull TextView infoBox,
      @NonNull RecyclerView legListRv, @NonNull ImageView menu, @NonNull TextView tripDateTv,
      @NonNull TextView tripOrigDestTv, @NonNull CardView tripSavedSuccess,
      @NonNull TextView tripSavedSuccessMessage, @NonNull TextView tripVia) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.contentContainer = contentContainer;
    this.displayOffersBtn = displayOffersBtn;
    this.drag = drag;
    this.durationLegsTv = durationLegsTv;
    this.footerContainer = footerContainer;
    this.headerContainer = headerContainer;
    this.infoBox = infoBox;
    this.legListRv = legListRv;
    this.menu = menu;
    this.tripDateTv = tripDateTv;
    this.tripOrigDestTv = tripOrigDestTv;
    this.tripSavedSuccess = tripSavedSuccess;
    this.tripSavedSuccessMessage = tripSavedSuccessMessage;
    this.tripVia = tripVia;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TripDetailsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A failed check breaks out with id on the absent view and skips every later lookup. If
    // info_box and menu are both absent, only info_box is named in the message.
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when every child exists, and no missing-ID message is produced.
      FrameLayout contentFrame = (FrameLayout) rootView;

      // Some lookup IDs use camelCase (contentContainer, footerContainer, headerContainer) and the
      // rest use snake_case. Each lookup resolves only with the exact spelling written.
      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.display_offers_btn;
      LoadingButtonView displayOffersBtn = ViewBindings.findChildViewById(rootView, id);
      if (displayOffersBtn == null) {
        break missingId;
      }

      id = R.id.drag;
      View drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.duration_legs_tv;
      TextView durationLegsTv = ViewBindings.findChildViewById(rootView, id);
      if (durationLegsTv == null) {
        break missingId;
      }

      id = R.id.footerContainer;
      ConstraintLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.info_box;
      TextView infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      id = R.id.leg_list_rv;
      RecyclerView legListRv = ViewBindings.findChildViewById(rootView, id);
      if (legListRv == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.trip_date_tv;
      TextView tripDateTv = ViewBindings.findChildViewById(rootView, id);
      if (tripDateTv == null) {
        break missingId;
      }

      id = R.id.trip_orig_dest_tv;
      TextView tripOrigDestTv = ViewBindings.findChildViewById(rootView, id);
      if (tripOrigDestTv == null) {
        break missingId;
      }

      id = R.id.trip_saved_success;
      CardView tripSavedSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tripSavedSuccess == null) {
        break missingId;
      }

      id = R.id.trip_saved_success_message;
      TextView tripSavedSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (tripSavedSuccessMessage == null) {
        break missingId;
      }

      id = R.id.trip_via;
      TextView tripVia = ViewBindings.findChildViewById(rootView, id);
      if (tripVia == null) {
        break missingId;
      }

      // The root is cast again here. Both casts yield the same object, so contentFrame and the
      // private root stay identical.
      return new TripDetailsBottomSheetBinding((FrameLayout) rootView, contentFrame,
          contentContainer, displayOffersBtn, drag, durationLegsTv, footerContainer,
          headerContainer, infoBox, legListRv, menu, tripDateTv, tripOrigDestTv, tripSavedSuccess,
          tripSavedSuccessMessage, tripVia);
    }
    // getResourceName gives the package:type/entry form, so a missing leg_list_rv yields a message
    // ending in id/leg_list_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TripDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the FrameLayout root that bind casts.
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_trip_details_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
