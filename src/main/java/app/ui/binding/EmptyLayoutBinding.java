/*
 * Binds the empty-state layout: inflate builds it, and bind returns its LinearLayout root with its
 * single TextView, throwing if that text view cannot be found.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class EmptyLayoutBinding {
  private final LinearLayout rootView;

  public final TextView tvItem;

  private EmptyLayoutBinding(LinearLayout rootView, TextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_item;
      TextView tvItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new EmptyLayoutBinding((LinearLayout) rootView, tvItem);
    }
    // Reached only by the break above, so id still holds tv_item and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
