/*
 * Binds an already inflated message dialog: bind looks up the action button and the title and
 * message texts under the ConstraintLayout root and returns them as one object. No inflate method
 * exists, so the caller inflates the layout and passes its root view.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;


public final class DialogMessageBinding {
  private final ConstraintLayout rootView;

  public final Button actionButton;

  public final TextView messageTv;

  public final TextView titleTv;

  private DialogMessageBinding(ConstraintLayout rootView, Button actionButton,
      TextView messageTv, TextView titleTv) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.messageTv = messageTv;
    this.titleTv = titleTv;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogMessageBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null; id then holds that view's ID for
    // the thrown exception.
    missingId: {
      id = R.id.action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogMessageBinding((ConstraintLayout) rootView, actionButton, messageTv,
          titleTv);
    }
    // Reached only through a break, e.g. a missing message_tv leaves id there and title_tv is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
