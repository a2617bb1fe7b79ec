/*
 * Gives typed access to the views of fragment_zalririx_onboarding_done, including a
 * LoadingButtonView, an AppBarLayout and a Guideline. inflate builds the tree detached, attaches
 * it to parent only on request, and passes the tree's root to bind. bind looks up seven ids in
 * order and stops at the first absent one, turning that id into a resource name for a
 * NullPointerException. When all are present, it builds the binding through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ch.bls.vbe.R;
import ch.bls.vbe.utils.ui.buttons.LoadingButtonView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds fragment_zalririx_onboarding_done. The root field is the cast rootView, not a lookup
 * result, and is the same object getRoot() returns.
 */
public final class FragmentZalririxOnboardingDoneBinding {
  private final CoordinatorLayout rootView;

  public final LoadingButtonView actionDone;

  public final AppBarLayout appBar;

  public final CoordinatorLayout root;

  public final Guideline guideline;

  public final ConstraintLayout header;

  public final TextView text;

  public final TextView title;

  public final Toolbar toolbar;

  private FragmentZalririxOnboardingDoneBinding(CoordinatorLayout rootView,
      LoadingButtonView actionDone, AppBarLayout appBar,
      CoordinatorLayout root, Guideline guideline,
      ConstraintLayout header, TextView text, TextView title,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.actionDone = actionDone;
    this.appBar = appBar;
    this.root = root;
    this.guideline = guideline;
    this.header = header;
    this.text = text;
    this.title = title;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentZalririxOnboardingDoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflate, with parent used for layout params; attaching happens in the separate
    // addView, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_zalririx_onboarding_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentZalririxOnboardingDoneBinding bind(View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.actionDone;
      // First lookup, so a root holding none of these ids is reported as actionDone.
      LoadingButtonView actionDone = ViewBindings.findChildViewById(rootView, id);
      if (actionDone == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Runs after actionDone and appBar are found, so a root of another type that holds both
      // fails here with ClassCastException rather than the missing-view message.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.guideline;
      // A Guideline is a View and is looked up like any other id; a different class at this id
      // fails the typed assignment with ClassCastException.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      return new FragmentZalririxOnboardingDoneBinding((CoordinatorLayout) rootView, actionDone,
          appBar, root, guideline, header, text, title, toolbar);
    }
    // id holds the first failing lookup; for example, a missing header with everything before it
    // present names id/header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
