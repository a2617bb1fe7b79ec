/*
 * Binds the onboarding screen that offers to add a payment method, with an add action that can
 * show loading, a plain skip button, a toolbar, a header and texts. Control passes from inflate,
 * which builds the view tree and may add it to a parent, to bind, which requires every listed
 * child and otherwise throws. bind then calls the private constructor, which stores the references
 * in final fields. coordinatorLayout and rootView are the same CoordinatorLayout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;


public final class ZalririxOnboardingPaymentMethodBinding {
  private final CoordinatorLayout rootView;

  public final LoadingButtonView actionAddPayment;

  public final Button actionSkip;

  public final AppBarLayout appBar;

  public final CoordinatorLayout coordinatorLayout;

  public final Guideline guideline;

  public final ConstraintLayout header;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  private ZalririxOnboardingPaymentMethodBinding(CoordinatorLayout rootView,
      LoadingButtonView actionAddPayment, Button actionSkip,
      AppBarLayout appBar, CoordinatorLayout coordinatorLayout,
      Guideline guideline, ConstraintLayout header, TextView text,
      TextView title, Toolbar toolbar) {
    this.rootView = rootView;
    this.actionAddPayment = actionAddPayment;
    this.actionSkip = actionSkip;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.guideline = guideline;
    this.header = header;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ZalririxOnboardingPaymentMethodBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields layout params that fit parent without
    // attaching. addView below attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_zalririx_onboarding_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZalririxOnboardingPaymentMethodBinding bind(View rootView) {
    int id;
    // Lookup order decides which id the error reports when several are missing. The first in this
    // sequence wins, since the block is left at the first null.
    missingId: {
      id = R.id.action_add_payment;
      LoadingButtonView actionAddPayment = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (actionAddPayment == null) {
        break missingId;
      }

      id = R.id.action_skip;
      Button actionSkip = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      // R.id.appBar is a different resource from the R.id.app_bar used by the trip tickets
      // binding, so the layout must use this exact name.
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The root is cast after three successful lookups. A root of another type fails here with
      // ClassCastException rather than the missing-view message.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor order. text and title are both TextViews, so swapping
      // them would compile and quietly exchange the two fields.
      return new ZalririxOnboardingPaymentMethodBinding((CoordinatorLayout) rootView,
          actionAddPayment, actionSkip, appBar, coordinatorLayout, guideline, header, text, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
