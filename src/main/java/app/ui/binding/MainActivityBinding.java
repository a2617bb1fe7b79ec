/*
 * Binds the activity_main layout to typed fields, covering both the normal navigation views and a
 * separate version-check container. The included loading overlay is wrapped in its own
 * LoadingSpinnerBinding, so its inner views are reached through that nested object. Both inflate
 * overloads end in bind. bind resolves required children by id in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import ch.bls.vbe.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionOpenAppStoreBtn;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * A nested binding, not a raw view: bind finds the included view by id and passes it to
   * LoadingSpinnerBinding.bind.
   */
  @NonNull
  public final LoadingSpinnerBinding loadingOverlay;

  @NonNull
  public final FragmentContainerView mainNavHost;

  /**
   * The root view itself rather than a child found by id, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout versionCheckContainer;

  @NonNull
  public final TextView wrongAppVersionText;

  @NonNull
  public final TextView wrongAppVersionTitle;

  private MainActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionOpenAppStoreBtn, @NonNull BottomNavigationView bottomNavigation,
      @NonNull LoadingSpinnerBinding loadingOverlay, @NonNull FragmentContainerView mainNavHost,
      @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout versionCheckContainer, @NonNull TextView wrongAppVersionText,
      @NonNull TextView wrongAppVersionTitle) {
    this.rootView = rootView;
    this.actionOpenAppStoreBtn = actionOpenAppStoreBtn;
    this.bottomNavigation = bottomNavigation;
    this.loadingOverlay = loadingOverlay;
    this.mainNavHost = mainNavHost;
    this.rootContainer = rootContainer;
    this.versionCheckContainer = versionCheckContainer;
    this.wrongAppVersionText = wrongAppVersionText;
    this.wrongAppVersionTitle = wrongAppVersionTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience for activities: inflates with no parent and no attachment by delegating with null
   * and false.
   */
  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflated root is returned rather than the parent. When
    // attachToParent is true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.action_open_app_store;
      Button actionOpenAppStoreBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionOpenAppStoreBtn == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // Found as a plain View; its class is not checked here because the nested bind works from
      // whatever view carries this id.
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Runs the nested bind before the remaining lookups, so an included layout missing its own
      // required views throws from LoadingSpinnerBinding before main_nav_host is checked.
      LoadingSpinnerBinding binding_loadingOverlay = LoadingSpinnerBinding.bind(loadingOverlay);

      id = R.id.main_nav_host;
      FragmentContainerView mainNavHost = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (mainNavHost == null) {
        break missingId;
      }

      // Needs no null check because rootView is declared non-null. id still names main_nav_host,
      // which is harmless because it is reassigned before the next possible break.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.version_check_container;
      RelativeLayout versionCheckContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (versionCheckContainer == null) {
        break missingId;
      }

      id = R.id.wrong_app_version_text;
      TextView wrongAppVersionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wrongAppVersionText == null) {
        break missingId;
      }

      id = R.id.wrong_app_version_title;
      TextView wrongAppVersionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wrongAppVersionTitle == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, actionOpenAppStoreBtn,
          bottomNavigation, binding_loadingOverlay, mainNavHost, rootContainer,
          versionCheckContainer, wrongAppVersionText, wrongAppVersionTitle);
    }
    // Reached only through a break; id holds the failed lookup and getResourceName expands it into
    // the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
