/*
 * Binds the info dialog layout by finding its title, message and OK views under the root and
 * storing them in final fields, reached through inflate or bind. The OK control is held as a
 * TextView rather than a Button, so only TextView methods are available on it.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class DialogFragmentInfoBinding {
  private final RelativeLayout rootView;

  public final TextView dialogMessage;

  public final TextView dialogTitle;

  public final TextView okButton;

  private DialogFragmentInfoBinding(RelativeLayout rootView,
      TextView dialogMessage, TextView dialogTitle, TextView okButton) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.okButton = okButton;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogFragmentInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentInfoBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, and the first null jumps past the return, leaving id set to
    // that view's id for the error message below.
    missingId: {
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

      id = R.id.okButton;
      TextView okButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found, so a missing
      // child is reported before a wrong root type.
      return new DialogFragmentInfoBinding((RelativeLayout) rootView, dialogMessage, dialogTitle,
          okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
