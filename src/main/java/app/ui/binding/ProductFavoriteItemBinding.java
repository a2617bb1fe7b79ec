/*
 * Holds the three TextViews of the product_favorite_item layout under a RelativeLayout root. bind
 * finds destination, name and zone by id in that order and throws naming the first one absent.
 * inflate builds the tree unattached and adds it to parent only when asked.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.bls.vbe.R;

public final class ProductFavoriteItemBinding {
  private final RelativeLayout rootView;

  public final TextView destination;

  public final TextView name;

  public final TextView zone;

  private ProductFavoriteItemBinding(RelativeLayout rootView,
      TextView destination, TextView name, TextView zone) {
    this.rootView = rootView;
    this.destination = destination;
    this.name = name;
    this.zone = zone;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ProductFavoriteItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_favorite_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductFavoriteItemBinding bind(View rootView) {
    // Leaves the block at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.destination;
      TextView destination = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.zone;
      TextView zone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (zone == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all three children are found, so a missing
      // child is reported before a wrong root type.
      return new ProductFavoriteItemBinding((RelativeLayout) rootView, destination, name, zone);
    }
    // For example, with destination present and name missing, the block exits at the second check
    // and the message names the name id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
