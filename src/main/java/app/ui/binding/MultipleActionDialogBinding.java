/*
 * Holds typed references to the dialog_fragment_multiple_action layout: a LinearLayout under
 * actionContainer, a message and a title. inflate creates the layout and passes it to bind, which
 * throws a NullPointerException naming the first missing view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class MultipleActionDialogBinding {
  private final RelativeLayout rootView;

  public final LinearLayout actionContainer;

  public final TextView dialogMessage;

  public final TextView dialogTitle;

  private MultipleActionDialogBinding(RelativeLayout rootView,
      LinearLayout actionContainer, TextView dialogMessage,
      TextView dialogTitle) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  /**
   * Returns the RelativeLayout that bind cast the inflated root to.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static MultipleActionDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a null parent only matters when attachToParent is true, where
    // addView on it throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_multiple_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MultipleActionDialogBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actionContainer;
      LinearLayout actionContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new MultipleActionDialogBinding((RelativeLayout) rootView, actionContainer,
          dialogMessage, dialogTitle);
    }
    // Only reached through a break, so id still holds the id whose lookup returned null, for
    // example R.id.dialogTitle when that text view is the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
