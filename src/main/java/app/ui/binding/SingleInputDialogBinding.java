/*
 * Wraps the dialog_fragment_single_input layout, whose root is a ConstraintLayout, in public final
 * fields. The fields cover a title, a message, a Material text input with its TextInputLayout
 * wrapper, and action and cancel controls. inflate builds the layout and passes its root to bind.
 * bind resolves six IDs in order and throws NullPointerException naming the first one missing;
 * only after that does it cast the root for getRoot.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.bls.vbe.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SingleInputDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so a Button in the layout would also bind here, since Button extends
   * TextView.
   */
  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextInputEditText input;

  /**
   * The wrapper and the inner input are found separately by their own IDs, so both must be
   * present.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private SingleInputDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBtn, @NonNull TextView cancelBtn, @NonNull TextInputEditText input,
      @NonNull TextInputLayout inputLayout, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cancelBtn = cancelBtn;
    this.input = input;
    this.inputLayout = inputLayout;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleInputDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // A failed check exits this block with id on the absent view, and any later lookup is skipped.
    // If input is missing, input_layout, message and title go unchecked.
    missingId: {
      id = R.id.actionBtn;
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a wrong root type surfaces as
      // ClassCastException after all six children are found.
      return new SingleInputDialogBinding((ConstraintLayout) rootView, actionBtn, cancelBtn, input,
          inputLayout, message, title);
    }
    // getResourceName yields the package:type/entry form, so a missing cancelBtn gives a message
    // ending in id/cancelBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SingleInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root itself. Attachment is done by
    // addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_single_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
