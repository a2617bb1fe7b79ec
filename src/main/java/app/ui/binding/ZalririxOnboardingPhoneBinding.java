/*
 * Holds typed references to the fragment_zalririx_onboarding_phone layout: an app bar, a toolbar,
 * a header layout, an image, a guideline, title and text views, a phone EditText, an error text
 * and a LoadingButtonView under next_btn. inflate creates the layout and hands its root to bind,
 * which resolves ten child ids in order and takes the root itself as the CoordinatorLayout.
 * Binding succeeds only if every child exists with the expected type; the first missing one is
 * reported by name in a NullPointerException.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;


public final class ZalririxOnboardingPhoneBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final AppCompatImageView bus;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView error;

  public final Guideline guideline;

  public final ConstraintLayout headerCity;

  public final LoadingButtonView nextButton;

  public final EditText phoneInput;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  private ZalririxOnboardingPhoneBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, AppCompatImageView bus,
      CoordinatorLayout coordinatorLayout, TextView error,
      Guideline guideline, ConstraintLayout headerCity,
      LoadingButtonView nextButton, EditText phoneInput, TextView text,
      TextView title, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bus = bus;
    this.coordinatorLayout = coordinatorLayout;
    this.error = error;
    this.guideline = guideline;
    this.headerCity = headerCity;
    this.nextButton = nextButton;
    this.phoneInput = phoneInput;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ZalririxOnboardingPhoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the addView below attaches it
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_zalririx_onboarding_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZalririxOnboardingPhoneBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bus;
      AppCompatImageView bus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (bus == null) {
        break missingId;
      }

      // The root is cast here, between lookups, so a root that is not a CoordinatorLayout throws a
      // ClassCastException before error and the later ids are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.error;
      TextView error = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header_city;
      ConstraintLayout headerCity = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerCity == null) {
        break missingId;
      }

      id = R.id.next_btn;
      LoadingButtonView nextButton = (LoadingButtonView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      // phoneInput must be an EditText or a subclass; a different view type under this id fails
      // the cast rather than producing the missing-view error.
      EditText phoneInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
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

      return new ZalririxOnboardingPhoneBinding((CoordinatorLayout) rootView, appBar, bus,
          coordinatorLayout, error, guideline, headerCity, nextButton, phoneInput, text, title,
          toolbar);
    }
    // id here is the last id assigned before the break, for example R.id.toolbar if every other
    // view was found but the toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
