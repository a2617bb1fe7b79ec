/*
 * Binds the fragment_onboarding_dialect layout. inflate creates it, and bind casts the root to
 * CoordinatorLayout before finding seven children by id in a fixed order. The first missing child
 * ends the labelled block, and its resource name goes into a NullPointerException. Otherwise the
 * private constructor stores the views in final fields, with the root stored as both rootView and
 * coordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;

public final class OnboardingDialectFragmentBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout coordinatorLayout;

  public final ImageView fairyImage;

  public final TextView fairyText;

  public final Button noButton;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  public final Button yesButton;

  private OnboardingDialectFragmentBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinatorLayout, ImageView fairyImage, TextView fairyText,
      Button noButton, TextView text, TextView title, Toolbar toolbar, Button yesButton) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.fairyImage = fairyImage;
    this.fairyText = fairyText;
    this.noButton = noButton;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
    this.yesButton = yesButton;
  }

  public CoordinatorLayout getRootView() {
    return rootView;
  }

  public static OnboardingDialectFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; addView attaches the root when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_dialect, parent, false);
    if (attachToParent) {
      // Attaching comes before bind, so a missing child throws only after the root is already in
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  public static OnboardingDialectFragmentBinding bind(View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root cast comes first here, unlike BradeTecFragmentBinding, so a root of the wrong
      // type throws ClassCastException before any child is looked up.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fairy_image;
      // Each assignment casts the generic lookup result. A view of another class under an id
      // throws ClassCastException rather than the missing-view error.
      ImageView fairyImage = ViewBindings.findChildViewById(rootView, id);
      if (fairyImage == null) {
        break missingId;
      }

      id = R.id.fairy_text;
      TextView fairyText = ViewBindings.findChildViewById(rootView, id);
      if (fairyText == null) {
        break missingId;
      }

      id = R.id.no_btn;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new OnboardingDialectFragmentBinding((CoordinatorLayout) rootView, coordinatorLayout,
          fairyImage, fairyText, noButton, text, title, toolbar, yesButton);
    }
    // id holds the id of the failed lookup. For example, a layout with no yes_btn yields a message
    // naming yes_btn, after the six earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
