/*
 * Wraps the journey-ticket screen, inflated from fragment_mfk_journey_ticket, in one object with
 * typed references. These cover its app bar, toolbar, QR-code card and image, countdown timer,
 * label and value text views, and a nested loading-spinner binding. inflate creates the view tree
 * and passes its root to bind. bind resolves every child by id in a fixed order and builds the
 * object in a single constructor call, so a partly filled binding is never returned. The root must
 * be a CoordinatorLayout, and the coordinator field and getRoot both return that same root object.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentMfkRalreNexBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView departArriveLabel;

  @NonNull
  public final ImageView qrCode;

  /**
   * Holds a nested binding for the included spinner layout rather than a raw view, so callers
   * reach the spinner's children through that binding.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final CardView qrCodeContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView countDownTimer;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final TextView fqCode;

  @NonNull
  public final TextView fromStationValue;

  @NonNull
  public final TextView redeemedDatetimeLabel;

  @NonNull
  public final TextView redeemedDatetimeValue;

  @NonNull
  public final TextView ticketDetailsValue;

  @NonNull
  public final TextView ticketLabel;

  @NonNull
  public final TextView validityDatetimeLabel;

  @NonNull
  public final TextView validityDatetimeValue;

  /**
   * Only bind calls this, and bind has already checked every argument for null, so the fields are
   * stored as given.
   */
  private FragmentMfkRalreNexBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView departArriveLabel, @NonNull ImageView qrCode,
      @NonNull LoadingSpinnerBinding loadingOverlay, @NonNull CardView qrCodeContainer,
      @NonNull Toolbar toolbar, @NonNull TextView countDownTimer,
      @NonNull TextView descriptionLabel, @NonNull TextView descriptionValue,
      @NonNull TextView fqCode, @NonNull TextView fromStationValue,
      @NonNull TextView redeemedDatetimeLabel, @NonNull TextView redeemedDatetimeValue,
      @NonNull TextView ticketDetailsValue, @NonNull TextView ticketLabel,
      @NonNull TextView validityDatetimeLabel, @NonNull TextView validityDatetimeValue) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.departArriveLabel = departArriveLabel;
    this.qrCode = qrCode;
    this.loadingOverlay = loadingOverlay;
    this.qrCodeContainer = qrCodeContainer;
    this.toolbar = toolbar;
    this.countDownTimer = countDownTimer;
    this.descriptionLabel = descriptionLabel;
    this.descriptionValue = descriptionValue;
    this.fqCode = fqCode;
    this.fromStationValue = fromStationValue;
    this.redeemedDatetimeLabel = redeemedDatetimeLabel;
    this.redeemedDatetimeValue = redeemedDatetimeValue;
    this.ticketDetailsValue = ticketDetailsValue;
    this.ticketLabel = ticketLabel;
    this.validityDatetimeLabel = validityDatetimeLabel;
    this.validityDatetimeValue = validityDatetimeValue;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false so that the parent only supplies layout parameters, then
   * adds the root itself when asked. The inflated root, not the parent, is what gets bound.
   * Passing true with a null parent fails at addView, so true requires a parent.
   */
  @NonNull
  public static FragmentMfkRalreNexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mfk_journey_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in the order shown, so the exception names the first absent id in that
   * sequence. For example, with app_bar and depart_arrive_label present but iv_qr_code missing, id
   * ends at R.id.iv_qr_code and the message reports that name. Each cast trusts the layout, so a
   * view of the wrong type raises ClassCastException instead.
   */
  @NonNull
  public static FragmentMfkRalreNexBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The coordinator is the root itself, not a child, so it needs no lookup and cannot be
      // missing. If the root is not a CoordinatorLayout, this cast throws before any later check
      // runs.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.depart_arrive_label;
      TextView departArriveLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (departArriveLabel == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView qrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Fetched as a plain View because it is handed to LoadingSpinnerBinding.bind, which resolves
      // its own children. An exception raised there propagates directly and skips the missing-id
      // message below.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.qr_code_container;
      CardView qrCodeContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_count_down_timer;
      TextView countDownTimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countDownTimer == null) {
        break missingId;
      }

      id = R.id.tv_description_label;
      TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.tv_description_value;
      TextView descriptionValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionValue == null) {
        break missingId;
      }

      id = R.id.tv_fq_code;
      TextView fqCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fqCode == null) {
        break missingId;
      }

      id = R.id.tv_from_station_value;
      TextView fromStationValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fromStationValue == null) {
        break missingId;
      }

      id = R.id.tv_redeemed_datetime_label;
      TextView redeemedDatetimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (redeemedDatetimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_redeemed_datetime_value;
      TextView redeemedDatetimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (redeemedDatetimeValue == null) {
        break missingId;
      }

      id = R.id.tv_ticket_details_value;
      TextView ticketDetailsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketDetailsValue == null) {
        break missingId;
      }

      id = R.id.tv_ticket_label;
      TextView ticketLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ticketLabel == null) {
        break missingId;
      }

      id = R.id.tv_validity_datetime_label;
      TextView validityDatetimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validityDatetimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_validity_datetime_value;
      TextView validityDatetimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (validityDatetimeValue == null) {
        break missingId;
      }

      return new FragmentMfkRalreNexBinding((CoordinatorLayout) rootView, appBar, coordinator,
          departArriveLabel, qrCode, binding_loadingOverlay, qrCodeContainer, toolbar,
          countDownTimer, descriptionLabel, descriptionValue, fqCode, fromStationValue,
          redeemedDatetimeLabel, redeemedDatetimeValue, ticketDetailsValue, ticketLabel,
          validityDatetimeLabel, validityDatetimeValue);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    // getResourceName turns that numeric id into its full package:type/entry name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
