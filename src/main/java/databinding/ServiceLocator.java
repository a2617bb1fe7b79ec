/*
 * Binds the card layout's views to typed fields: a title, a subtitle, a ViewPager with its dots
 * row, and the front and back card views. inflate creates the layout and passes its root to bind.
 * bind looks the six views up by id in order and builds this object only when all are present;
 * otherwise it throws with the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.sbb.spc.R;
import ch.sbb.spc.CalsaRaMobileBackView;
import ch.sbb.spc.CalsaRaMobileCardFrontView;

/**
 * Holds the views of swiss_pass_mobile_view: the CalsaRa Mobile card with its front and back pages (CalsaRaMobileView). Every field is checked non-null in bind().
 */
public final class ServiceLocator implements ViewBinding {
  /**
   * The layout root, handed out through getRoot as ViewBinding requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout dots;

  /**
   * Typed as app view classes. bind finds the front and back views by id below the root like the
   * other four, so they must be present in the layout when bind runs.
   */
  @NonNull
  public final CalsaRaMobileCardFrontView front;

  @NonNull
  public final CalsaRaMobileBackView back;

  private ServiceLocator(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull ViewPager viewPager, @NonNull LinearLayout dots, @NonNull CalsaRaMobileCardFrontView front, @NonNull CalsaRaMobileBackView back) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.viewPager = viewPager;
    this.dots = dots;
    this.front = front;
    this.back = back;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceLocator inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceLocator inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches by hand, so bind gets this layout's root rather than
    // the parent.
    View root = inflater.inflate(R.layout.swiss_pass_mobile_view, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceLocator bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id naming that view; reaching the return means all six were
    // found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.front;
      CalsaRaMobileCardFrontView front = ViewBindings.findChildViewById(rootView, id);
      if (front == null) {
        break missingId;
      }

      id = R.id.back;
      CalsaRaMobileBackView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with another root type throws ClassCastException.
      return new ServiceLocator((LinearLayout) rootView, title, subtitle, viewPager, dots, front, back);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
