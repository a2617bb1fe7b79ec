/*
 * Binds a price row that is already inflated: bind finds the price, text and title TextViews under
 * the ConstraintLayout root and returns them; no inflate method is offered, so the caller supplies
 * the root.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;


public final class ItemPriceBinding {
  private final ConstraintLayout rootView;

  public final TextView price;

  public final TextView text;

  public final TextView title;

  private ItemPriceBinding(ConstraintLayout rootView, TextView price,
      TextView text, TextView title) {
    this.rootView = rootView;
    this.price = price;
    this.text = text;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemPriceBinding bind(View rootView) {
    int id;
    // The lookups run in the order price, text, title; the first one returning null ends the block
    // with id set to its ID, which the exception then names.
    missingId: {
      id = R.id.price;
      TextView price = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the top view is a ConstraintLayout.
      return new ItemPriceBinding((ConstraintLayout) rootView, price, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
