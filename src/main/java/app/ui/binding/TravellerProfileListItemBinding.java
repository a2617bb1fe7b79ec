/*
 * Binds the traveller_profile_list_item row, rooted in a FrameLayout, to four required views:
 * birthdate reduction text, emoji text, a menu ImageView and a name text. inflate inflates the row
 * and calls bind. bind looks up each child in turn and throws a NullPointerException with the
 * resource name of the first one not found, so a returned binding has all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class TravellerProfileListItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView birthdateReduction;

  @NonNull
  public final TextView emoji;

  /**
   * This is a plain ImageView found under R.id.menu. The binding attaches no behaviour to it.
   */
  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView name;

  private TravellerProfileListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView birthdateReduction, @NonNull TextView emoji, @NonNull ImageView menu,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.birthdateReduction = birthdateReduction;
    this.emoji = emoji;
    this.menu = menu;
    this.name = name;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TravellerProfileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row takes layout params from the parent but is attached only by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.traveller_profile_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravellerProfileListItemBinding bind(@NonNull View rootView) {
    // Lookups run in the order birthdate_reduction, emoji, menu, name. If emoji and name are both
    // absent, the break happens at emoji and only it is named.
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.birthdate_reduction;
      TextView birthdateReduction = ViewBindings.findChildViewById(rootView, id);
      if (birthdateReduction == null) {
        break missingId;
      }

      id = R.id.emoji;
      TextView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four children are found. A root of the wrong
      // class is therefore reported by ClassCastException, not by id.
      return new TravellerProfileListItemBinding((FrameLayout) rootView, birthdateReduction, emoji,
          menu, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
