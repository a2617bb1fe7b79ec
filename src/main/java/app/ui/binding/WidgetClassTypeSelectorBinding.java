/*
 * Binds the class type selector widget, whose layout is inflated straight into an existing parent
 * rather than producing a standalone root. inflate attaches the content to parent and then binds
 * parent itself, so rootView is the parent view and is typed as plain View. bind then requires two
 * borders, a container and four text views for the first and second class options.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.bls.vbe.R;


public final class WidgetClassTypeSelectorBinding {
  private final View rootView;

  public final View border;

  public final View borderDisabled;

  public final RelativeLayout container;

  public final TextView firstClassItem;

  public final TextView firstClassTextDisabled;

  public final TextView secondClassItem;

  public final TextView secondClassTextDisabled;

  private WidgetClassTypeSelectorBinding(View rootView, View border,
      View borderDisabled, RelativeLayout container,
      TextView firstClassItem, TextView firstClassTextDisabled,
      TextView secondClassItem, TextView secondClassTextDisabled) {
    this.rootView = rootView;
    this.border = border;
    this.borderDisabled = borderDisabled;
    this.container = container;
    this.firstClassItem = firstClassItem;
    this.firstClassTextDisabled = firstClassTextDisabled;
    this.secondClassItem = secondClassItem;
    this.secondClassTextDisabled = secondClassTextDisabled;
  }

  public static WidgetClassTypeSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // parent is mandatory here because the inflated content has nowhere else to go. Null fails at
    // once with a message naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the views land inside parent, and
    // parent becomes the view bound next.
    inflater.inflate(R.layout.widget_class_type_selector, parent);
    return bind(parent);
  }

  public static WidgetClassTypeSelectorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.border_disabled;
      View borderDisabled = ViewBindings.findChildViewById(rootView, id);
      if (borderDisabled == null) {
        break missingId;
      }

      // Unlike several other bindings, the container is found by id under the root rather than
      // taken as the root, because the root here is the caller's parent.
      id = R.id.container;
      RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.first_class_item;
      TextView firstClassItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstClassItem == null) {
        break missingId;
      }

      id = R.id.first_class_text_disabled;
      TextView firstClassTextDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstClassTextDisabled == null) {
        break missingId;
      }

      id = R.id.second_class_item;
      TextView secondClassItem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondClassItem == null) {
        break missingId;
      }

      id = R.id.second_class_text_disabled;
      TextView secondClassTextDisabled = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondClassTextDisabled == null) {
        break missingId;
      }

      return new WidgetClassTypeSelectorBinding(rootView, border, borderDisabled, container,
          firstClassItem, firstClassTextDisabled, secondClassItem, secondClassTextDisabled);
    }
    // As elsewhere, id names the first absent view. Example: with border present but
    // border_disabled missing, the message names border_disabled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
