/*
 * Binds a view that the caller has already inflated; there is no inflate here. bind finds eight
 * ids in order and hands the add_payment_method_layout view to AddPaymentMethodBinding for its own
 * children. It throws a NullPointerException naming the first id that returns null. The root is
 * cast to LinearLayout only in the final constructor call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class PaymentMethodsSectionBinding {
  private final LinearLayout rootView;

  /**
   * This field is a nested binding over the add_payment_method_layout view, not a view. That
   * layout's children are reached through its fields.
   */
  public final AddPaymentMethodBinding addPaymentMethod;

  /**
   * Typed as plain View, like topDivider and toggleButton, so any view class under these ids is
   * accepted.
   */
  public final View bottomDivider;

  public final ExpandableLayout expandableContent;

  public final RecyclerView paymentMethodsList;

  public final ImageView toggleIcon;

  public final TextView toggleText;

  /**
   * Holds whatever view carries toggle_payment_methods. Being a plain View, no class check applies
   * to it.
   */
  public final View toggleButton;

  public final View topDivider;

  private PaymentMethodsSectionBinding(LinearLayout rootView,
      AddPaymentMethodBinding addPaymentMethod, View bottomDivider,
      ExpandableLayout expandableContent, RecyclerView paymentMethodsList, ImageView toggleIcon,
      TextView toggleText, View toggleButton, View topDivider) {
    this.rootView = rootView;
    this.addPaymentMethod = addPaymentMethod;
    this.bottomDivider = bottomDivider;
    this.expandableContent = expandableContent;
    this.paymentMethodsList = paymentMethodsList;
    this.toggleIcon = toggleIcon;
    this.toggleText = toggleText;
    this.toggleButton = toggleButton;
    this.topDivider = topDivider;
  }

  public static PaymentMethodsSectionBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.add_payment_method_layout;
      View addPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentMethod == null) {
        break missingId;
      }
      // The nested binding is built straight after the presence check, so its own checks run
      // before bottom_divider and the later ids are looked up.
      AddPaymentMethodBinding binding_addPaymentMethod = AddPaymentMethodBinding.bind(addPaymentMethod);

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.expandable_payment_methods_content;
      // The generic result is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of the missing-view error.
      ExpandableLayout expandableContent = ViewBindings.findChildViewById(rootView, id);
      if (expandableContent == null) {
        break missingId;
      }

      id = R.id.payment_methods_rv;
      RecyclerView paymentMethodsList = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsList == null) {
        break missingId;
      }

      id = R.id.payment_methods_toggle_ic;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      id = R.id.payment_methods_toggle_text;
      TextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      id = R.id.toggle_payment_methods;
      View toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout fails only after all eight
      // lookups and the nested bind succeeded.
      return new PaymentMethodsSectionBinding((LinearLayout) rootView, binding_addPaymentMethod,
          bottomDivider, expandableContent, paymentMethodsList, toggleIcon, toggleText,
          toggleButton, topDivider);
    }
    // For example, a tree missing payment_methods_rv leaves id at R.id.payment_methods_rv; the
    // message names it, and the toggle and divider ids after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
