/*
 * Holds typed references to the views of the dialog_fragment_mfk_devalue_confirmation layout:
 * cancel and confirm TextViews, a do-not-show-again check box, a message and a title. inflate
 * creates the layout and passes its root to bind, which returns an instance only when all five
 * lookups succeed and otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import ch.bls.vbe.R;


public final class DevalueConfirmationDialogBinding {
  private final RelativeLayout rootView;

  public final TextView cancelButton;

  public final TextView confirmButton;

  public final AppCompatCheckBox doNotShowAgainCheckBox;

  public final TextView message;

  public final TextView title;

  private DevalueConfirmationDialogBinding(RelativeLayout rootView,
      TextView cancelButton, TextView confirmButton,
      AppCompatCheckBox doNotShowAgainCheckBox, TextView message,
      TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.doNotShowAgainCheckBox = doNotShowAgainCheckBox;
    this.message = message;
    this.title = title;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DevalueConfirmationDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through the addView below when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.dialog_fragment_mfk_devalue_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DevalueConfirmationDialogBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookup order decides the reported id: if both message and title are missing, id is
    // R.id.message when the break happens, so only message is named.
    missingId: {
      id = R.id.cancel_btn;
      TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      TextView confirmButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.do_not_show_again_check_box;
      AppCompatCheckBox doNotShowAgainCheckBox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type fails here with a
      // ClassCastException even after all children were found.
      return new DevalueConfirmationDialogBinding((RelativeLayout) rootView, cancelButton,
          confirmButton, doNotShowAgainCheckBox, message, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
