/*
 * Binds trip_detail_item_walk, a ConstraintLayout root with a TextView and an ImageView. inflate
 * builds the tree detached and attaches it to parent only on request. bind resolves timeToWalkTv
 * and then walkIcon, returning a binding only when both are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class TripDetailItemWalkBinding {
  private final ConstraintLayout rootView;

  public final TextView timeToWalkText;

  public final ImageView walkIcon;

  private TripDetailItemWalkBinding(ConstraintLayout rootView,
      TextView timeToWalkText, ImageView walkIcon) {
    this.rootView = rootView;
    this.timeToWalkText = timeToWalkText;
    this.walkIcon = walkIcon;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TripDetailItemWalkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trip_detail_item_walk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TripDetailItemWalkBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // The id is timeToWalkTv while the field is timeToWalkText; the lookup uses the id name.
      id = R.id.timeToWalkTv;
      TextView timeToWalkText = ViewBindings.findChildViewById(rootView, id);
      if (timeToWalkText == null) {
        break missingId;
      }

      id = R.id.walkIcon;
      ImageView walkIcon = ViewBindings.findChildViewById(rootView, id);
      if (walkIcon == null) {
        break missingId;
      }

      // The root is cast only in this constructor call, after both lookups, so a root of another
      // class holding both ids throws ClassCastException instead of the missing-view message.
      return new TripDetailItemWalkBinding((ConstraintLayout) rootView, timeToWalkText, walkIcon);
    }
    // If only walkIcon is absent, id is R.id.walkIcon here and the message ends with id/walkIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
