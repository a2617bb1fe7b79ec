/*
 * Binds the traveller_selection_list_item layout to a CardView root and six required child views.
 * inflate inflates without attaching, optionally adds the root to the parent, then calls bind.
 * bind checks each child in order and throws a NullPointerException naming the first absent id, so
 * a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

/**
 * Binding for a selectable traveller row in a CardView root. It has the same birthdate, emoji,
 * menu and name views as the profile row, plus checkIcon and calsaraIcon.
 */
public final class TravellerSelectionListItemBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView birthdateReduction;

  /**
   * Looked up by R.id.check_icon. Apart from calsara_icon, this is the only id here that
   * TravellerProfileListItemBinding does not look up.
   */
  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView emoji;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView calsaraIcon;

  /**
   * The constructor is private: bind is the only caller, and it passes views already checked for
   * null.
   */
  private TravellerSelectionListItemBinding(@NonNull CardView rootView,
      @NonNull TextView birthdateReduction, @NonNull ImageView checkIcon, @NonNull TextView emoji,
      @NonNull ImageView menu, @NonNull TextView name, @NonNull ImageView calsaraIcon) {
    this.rootView = rootView;
    this.birthdateReduction = birthdateReduction;
    this.checkIcon = checkIcon;
    this.emoji = emoji;
    this.menu = menu;
    this.name = name;
    this.calsaraIcon = calsaraIcon;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TravellerSelectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the row take its layout params. Passing
    // attachToParent true adds it immediately and needs a non-null parent.
    View root = inflater.inflate(R.layout.traveller_selection_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravellerSelectionListItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out with the id of the first missing view.
    missingId: {
      id = R.id.birthdate_reduction;
      TextView birthdateReduction = ViewBindings.findChildViewById(rootView, id);
      if (birthdateReduction == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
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

      // calsara_icon is checked last, so a layout with every other view but this one still throws,
      // naming R.id.calsara_icon.
      id = R.id.calsara_icon;
      ImageView calsaraIcon = ViewBindings.findChildViewById(rootView, id);
      if (calsaraIcon == null) {
        break missingId;
      }

      // The CardView cast happens only after all six lookups, so a root of another class fails
      // with ClassCastException even when every child is present.
      return new TravellerSelectionListItemBinding((CardView) rootView, birthdateReduction, checkIcon,
          emoji, menu, name, calsaraIcon);
    }
    // Resolves the failing int id to its resource name. For example, an absent emoji view yields
    // the prefix text followed by the name of R.id.emoji.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
