package ch.bls.vbe.utils.extentions;

import android.view.MenuItem;

import androidx.core.util.a_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.x_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

import jk.NavGraphOwner;
import jk.PaymentApiClient;

/**
 * Keeps the values passed at construction and forwards them, with the tapped item, to
 * NavigationExtensionsKt.handleItemSelected.
 */
public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   public final FragmentManager fragmentManager;
   /**
    * Stored by reference, not copied, so later changes the caller makes to this map are visible
    * here.
    */
   public final HashMap extras;
   public final PaymentApiClient navController;
   public final String tag;
   public final NavGraphOwner navGraphOwner;
   public final x_2 lifecycleOwner;
   public final a_2 callback;

   public NavigationListener(FragmentManager fragmentManager, HashMap extras, PaymentApiClient navController, String tag, NavGraphOwner navGraphOwner, x_2 lifecycleOwner, a_2 callback) {
      this.fragmentManager = fragmentManager;
      this.extras = extras;
      this.navController = navController;
      this.tag = tag;
      this.navGraphOwner = navGraphOwner;
      this.lifecycleOwner = lifecycleOwner;
      this.callback = callback;
   }

   @Override
   public final boolean onNavigationItemSelected(MenuItem menuItem) {
      // BottomNavigationView marks the tapped item as selected only when this returns true.
      return NavigationExtensionsKt.handleItemSelected(this.fragmentManager, this.extras, this.navController, this.tag, this.navGraphOwner, this.lifecycleOwner, this.callback, menuItem);
   }
}
