/*
 * Inflates or wraps the card-front layout and looks up its four child views once, keeping them in
 * final public fields next to the FrameLayout root. Both inflate overloads funnel into bind. bind
 * checks the children one after another and fails on the first that is missing, so a binding only
 * exists when all four views were found.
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
 * Holds the views of swiss_pass_mobile_card_front_view: the front of the card (CalsaRaMobileCardFrontView). Every field is checked non-null in bind().
 */
public final class SwissPassMobileCardFrontViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final ImageView qrImage;

  private SwissPassMobileCardFrontViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull TextView messageView, @NonNull ImageView photo, @NonNull ImageView qrImage) {
    this.rootView = rootView;
    this.container = container;
    this.messageView = messageView;
    this.photo = photo;
    this.qrImage = qrImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwissPassMobileCardFrontViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwissPassMobileCardFrontViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here: the root returned is the layout's own root rather than the
    // parent, which bind needs. When asked, attaching is done afterwards with addView.
    View root = inflater.inflate(R.layout.swiss_pass_mobile_card_front_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwissPassMobileCardFrontViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id naming the view that was not found, and checking stops at the first
    // missing one.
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

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a view of another type passed to bind fails here with a
      // ClassCastException.
      return new SwissPassMobileCardFrontViewBinding((FrameLayout) rootView, container, messageView, photo, qrImage);
    }
    // getResourceName gives the full resource name (package, type and entry), so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
