/*
 * Gives typed fields for the thirteen views of this back-view layout. inflate builds the layout
 * and passes its root to bind. bind looks each view up by id in declaration order and builds the
 * binding only if every lookup succeeds. The first missing id ends the search and is thrown as a
 * NullPointerException with its resource name. All fields are set once in the private constructor
 * and never reassigned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds the views of swiss_pass_mobile_back_view: the back of the pass (CalsaRaMobileBackView). Every field is checked non-null in bind().
 */
public final class SwissPassMobileBackViewBinding implements ViewBinding {
  /**
   * Exposed through getRoot for ViewBinding; bind casts the inflated root to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView customerImage;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final TextView birthGender;

  @NonNull
  public final TextView sNumber;

  @NonNull
  public final ImageView sNumberQrImage;

  @NonNull
  public final ImageView barcodeImage;

  /**
   * Typed as plain View, so a view of any class with the border_view id passes the lookup.
   */
  @NonNull
  public final View borderView;

  /**
   * overlay and the info views after it are required like the rest; bind fails if any of them is
   * absent.
   */
  @NonNull
  public final LinearLayout overlay;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final Button infoButton;

  /**
   * Takes the views in the order bind finds them; callers cannot build a binding except through
   * bind.
   */
  private SwissPassMobileBackViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container, @NonNull ImageView customerImage, @NonNull TextView firstName, @NonNull TextView lastName, @NonNull TextView birthGender, @NonNull TextView sNumber, @NonNull ImageView sNumberQrImage, @NonNull ImageView barcodeImage, @NonNull View borderView, @NonNull LinearLayout overlay, @NonNull ImageView infoIcon, @NonNull TextView infoLabel, @NonNull Button infoButton) {
    this.rootView = rootView;
    this.container = container;
    this.customerImage = customerImage;
    this.firstName = firstName;
    this.lastName = lastName;
    this.birthGender = birthGender;
    this.sNumber = sNumber;
    this.sNumberQrImage = sNumberQrImage;
    this.barcodeImage = barcodeImage;
    this.borderView = borderView;
    this.overlay = overlay;
    this.infoIcon = infoIcon;
    this.infoLabel = infoLabel;
    this.infoButton = infoButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwissPassMobileBackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwissPassMobileBackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, since with true it would return the parent; the root is added
    // by hand so bind gets this layout's root.
    View root = inflater.inflate(R.layout.swiss_pass_mobile_back_view, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwissPassMobileBackViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id first, so a break leaves id at the view that was not found. For
    // example, with no barcode_image view, the seven lookups before it succeeded and the message
    // names barcode_image.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.customer_image;
      ImageView customerImage = ViewBindings.findChildViewById(rootView, id);
      if (customerImage == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.birth_gender;
      TextView birthGender = ViewBindings.findChildViewById(rootView, id);
      if (birthGender == null) {
        break missingId;
      }

      id = R.id.s_number;
      TextView sNumber = ViewBindings.findChildViewById(rootView, id);
      if (sNumber == null) {
        break missingId;
      }

      id = R.id.s_number_qr_image;
      ImageView sNumberQrImage = ViewBindings.findChildViewById(rootView, id);
      if (sNumberQrImage == null) {
        break missingId;
      }

      id = R.id.barcode_image;
      ImageView barcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (barcodeImage == null) {
        break missingId;
      }

      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.overlay;
      LinearLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_label;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.info_button;
      Button infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new SwissPassMobileBackViewBinding((FrameLayout) rootView, container, customerImage, firstName, lastName, birthGender, sNumber, sNumberQrImage, barcodeImage, borderView, overlay, infoIcon, infoLabel, infoButton);
    }
    // getResourceName gives a readable name, such as one ending in id/barcode_image, instead of
    // the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
