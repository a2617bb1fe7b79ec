/*
 * Gives one emoji cell its RelativeLayout root and its EmojiTextView; inflate builds the cell, and
 * bind finds the text view by ID or throws naming the missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.emoji.widget.EmojiTextView;

import ch.bls.vbe.R;


public final class EmojiPickerItemBinding {
  private final RelativeLayout rootView;

  public final EmojiTextView emoji;

  private EmojiPickerItemBinding(RelativeLayout rootView, EmojiTextView emoji) {
    this.rootView = rootView;
    this.emoji = emoji;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static EmojiPickerItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emoji_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmojiPickerItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.emoji;
      // The cast throws ClassCastException if the view with this ID is not an EmojiTextView; a
      // null result is handled just below instead.
      EmojiTextView emoji = (EmojiTextView) ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // The root cast requires the cell's top view to be a RelativeLayout.
      return new EmojiPickerItemBinding((RelativeLayout) rootView, emoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
