/*
 * Gives the control-ticket screen typed access to its views. inflate builds the tree from
 * R.layout.activity_control_ticket, and bind checks its single required child before the private
 * constructor stores it. The root itself also serves as controlTicketLayout. If the child is
 * missing, binding stops with a NullPointerException that names the missing resource.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import ch.bls.vbe.R;

public final class ActivityControlTicketBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final LinearLayout controlTicketLayout;

  private ActivityControlTicketBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView navHost, @NonNull LinearLayout controlTicketLayout) {
    this.rootView = rootView;
    this.navHost = navHost;
    this.controlTicketLayout = controlTicketLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater derives no layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. If attachToParent is true, parent must be non-null or addView
    // fails.
    View root = inflater.inflate(R.layout.activity_control_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zalririx_control_ticket_nav_host;
      FragmentContainerView navHost = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }

      // The root doubles as controlTicketLayout, so it needs no lookup or null check. A root of
      // another type fails this cast with ClassCastException instead of the missing-view message.
      LinearLayout controlTicketLayout = (LinearLayout) rootView;

      return new ActivityControlTicketBinding((LinearLayout) rootView, navHost,
          controlTicketLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
