/*
 * Binds the fragment_station_list layout to typed fields: app bar, toolbar, search controls and
 * the RecyclerView that holds the list. inflate creates the tree and always passes it to bind.
 * bind checks each required child by id in a fixed order and throws a NullPointerException naming
 * the first one missing. The root CoordinatorLayout doubles as the coordinatorLayout field.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ch.bls.vbe.R;

import com.google.android.material.appbar.AppBarLayout;

public final class StationListBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Assigned from the root itself in bind, so it is always the same instance getRoot returns and
   * is never looked up by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView searchOpen;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private StationListBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView searchClose, @NonNull LinearLayout searchLayout,
      @NonNull ImageView searchOpen, @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.searchClose = searchClose;
    this.searchLayout = searchLayout;
    this.searchOpen = searchOpen;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false and attaches by hand only when asked; when attachToParent is
   * true, parent must not be null.
   */
  @NonNull
  public static StationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_station_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout; otherwise the root casts throw ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public static StationListBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    // Each null lookup breaks out here, skipping the return. The order fixes which id is reported
    // when several are missing: search_close before search_open.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No id lookup and no null check, since the root is declared non-null; id still holds
      // app_bar until recycler_view replaces it.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_open;
      ImageView searchOpen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchOpen == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new StationListBinding((CoordinatorLayout) rootView, appBar, coordinatorLayout,
          recyclerView, searchClose, searchLayout, searchOpen, searchView, toolbar);
    }
    // id identifies the lookup that failed; getResourceName yields its package-qualified resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
