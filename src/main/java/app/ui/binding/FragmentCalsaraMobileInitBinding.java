/*
 * Wraps fragment_calsara_mobile_init, a layout whose root must be a CoordinatorLayout and whose
 * children are not looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ch.bls.vbe.R;

public final class FragmentCalsaraMobileInitBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout root;

  private FragmentCalsaraMobileInitBinding(CoordinatorLayout rootView,
      CoordinatorLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentCalsaraMobileInitBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params; it is added to parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calsara_mobile_init, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalsaraMobileInitBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // bind checks only for null; a root of another type fails here with ClassCastException.
    CoordinatorLayout root = (CoordinatorLayout) rootView;

    return new FragmentCalsaraMobileInitBinding((CoordinatorLayout) rootView, root);
  }
}
