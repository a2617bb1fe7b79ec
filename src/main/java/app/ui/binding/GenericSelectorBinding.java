/*
 * Binds the views that widget_generic_selector adds to a parent: two borders, a container, and
 * enabled and disabled left and right text views. Unlike the other bindings, inflate attaches the
 * layout's children straight into the given parent and then binds that parent, so the binding's
 * root is the caller's view group and no getRoot is offered. bind throws a NullPointerException
 * naming the first of its seven ids that it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.bls.vbe.R;

import java.util.Objects;


public final class GenericSelectorBinding {
  /**
   * Kept as a plain View because it is whatever view was passed to bind, which after inflate is
   * the caller's parent.
   */
  private final View rootView;

  public final View border;

  public final View borderDisabled;

  public final RelativeLayout container;

  public final TextView leftItem;

  public final TextView leftTextDisabled;

  public final TextView rightItem;

  public final TextView rightTextDisabled;

  private GenericSelectorBinding(View rootView, View border,
      View borderDisabled, RelativeLayout container, TextView leftItem,
      TextView leftTextDisabled, TextView rightItem,
      TextView rightTextDisabled) {
    this.rootView = rootView;
    this.border = border;
    this.borderDisabled = borderDisabled;
    this.container = container;
    this.leftItem = leftItem;
    this.leftTextDisabled = leftTextDisabled;
    this.rightItem = rightItem;
    this.rightTextDisabled = rightTextDisabled;
  }

  public static GenericSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front with a NullPointerException whose message is parent,
    // since the layout has to be attached to it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent because parent is non-null, so the lookups in
    // bind search all of the parent's children, including views it held before.
    inflater.inflate(R.layout.widget_generic_selector, parent);
    return bind(parent);
  }

  public static GenericSelectorBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.border;
      // border and borderDisabled are bound as plain Views, so no cast can fail for them; only a
      // missing id stops binding.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.border_disabled;
      View borderDisabled = ViewBindings.findChildViewById(rootView, id);
      if (borderDisabled == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.left_item;
      TextView leftItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftItem == null) {
        break missingId;
      }

      id = R.id.left_text_disabled;
      TextView leftTextDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftTextDisabled == null) {
        break missingId;
      }

      id = R.id.right_item;
      TextView rightItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightItem == null) {
        break missingId;
      }

      id = R.id.right_text_disabled;
      TextView rightTextDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightTextDisabled == null) {
        break missingId;
      }

      return new GenericSelectorBinding(rootView, border, borderDisabled, container, leftItem,
          leftTextDisabled, rightItem, rightTextDisabled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
