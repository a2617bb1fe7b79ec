/*
 * Wraps the emoji picker sheet: inflate creates the layout and calls bind, which fetches the drag
 * handle and the RecyclerView under the FrameLayout root. A missing child makes bind throw instead
 * of returning a partial binding.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;


public final class EmojiPickerBottomSheetBinding {
  private final FrameLayout rootView;

  public final View dragHandle;

  public final RecyclerView emojiRv;

  private EmojiPickerBottomSheetBinding(FrameLayout rootView,
      View dragHandle, RecyclerView emojiRv) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.emojiRv = emojiRv;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static EmojiPickerBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; the explicit addView below depends on
    // attachToParent and then needs a non-null parent.
    View root = inflater.inflate(R.layout.emoji_picker_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmojiPickerBottomSheetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.drag_handle;
      // dragHandle stays a plain View, so any view type with this ID is accepted without a cast.
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.emoji_rv;
      RecyclerView emojiRv = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (emojiRv == null) {
        break missingId;
      }

      return new EmojiPickerBottomSheetBinding((FrameLayout) rootView, dragHandle, emojiRv);
    }
    // id holds whichever of the two IDs returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
