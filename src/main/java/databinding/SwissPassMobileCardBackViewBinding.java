/*
 * Gives typed fields for the views of the card's back layout. inflate creates the layout and
 * passes its root to bind. bind looks up seven views by id in declaration order and builds the
 * binding only when all are found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sbb.spc.R;

/**
 * Holds the views of swiss_pass_mobile_card_back_view: the back of the card (CalsaRaMobileCardBackView). Every field is checked non-null in bind().
 */
public final class SwissPassMobileCardBackViewBinding implements ViewBinding {
  /**
   * The inflated root, cast to FrameLayout in bind and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView sNumberView;

  @NonNull
  public final TextView customerNumberView;

  @NonNull
  public final ImageView qrImage;

  /**
   * barcodeContainer and barcodeImage are looked up separately by id, so each must be present; the
   * container is checked first.
   */
  @NonNull
  public final FrameLayout barcodeContainer;

  @NonNull
  public final ImageView barcodeImage;

  private SwissPassMobileCardBackViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull TextView messageView, @NonNull TextView sNumberView, @NonNull TextView customerNumberView, @NonNull ImageView qrImage, @NonNull FrameLayout barcodeContainer, @NonNull ImageView barcodeImage) {
    this.rootView = rootView;
    this.container = container;
    this.messageView = messageView;
    this.sNumberView = sNumberView;
    this.customerNumberView = customerNumberView;
    this.qrImage = qrImage;
    this.barcodeContainer = barcodeContainer;
    this.barcodeImage = barcodeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwissPassMobileCardBackViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwissPassMobileCardBackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, since attaching through the inflater would return the parent
    // instead of this layout's root.
    View root = inflater.inflate(R.layout.swiss_pass_mobile_card_back_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwissPassMobileCardBackViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so on a break id names the failed view. For example, a
    // missing qr_image means the first four views were found and qr_image is reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.s_number_view;
      TextView sNumberView = ViewBindings.findChildViewById(rootView, id);
      if (sNumberView == null) {
        break missingId;
      }

      id = R.id.customer_number_view;
      TextView customerNumberView = ViewBindings.findChildViewById(rootView, id);
      if (customerNumberView == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.barcode_container;
      FrameLayout barcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      // Reached only if all seven views exist; the cast requires a FrameLayout root.
      return new SwissPassMobileCardBackViewBinding((FrameLayout) rootView, container, messageView, sNumberView, customerNumberView, qrImage, barcodeContainer, barcodeImage);
    }
    // Only the first missing view is reported; the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
