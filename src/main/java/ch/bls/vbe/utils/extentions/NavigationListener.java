/*
 * Adapts the BottomNavigationView item-selected callback to the Kotlin function
 * NavigationExtensionsKt.handleItemSelected: the constructor captures seven values, and
 * onNavigationItemSelected forwards them unchanged together with the chosen MenuItem and returns
 * that function's boolean. The Ref.ObjectRef and Ref.BooleanRef fields are mutable holders passed
 * in by reference, so a value written into them is visible to every other holder of the same
 * object, including later selections on this listener. The listener keeps no other state.
 */
package ch.bls.vbe.utils.extentions;

import android.view.MenuItem;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   public final FragmentManager fragmentManager;
   public final HashMap<Integer, String> extras;
   public final Ref.ObjectRef<String> navController;
   public final String tag;
   public final Ref.BooleanRef navGraphOwner;
   public final MutableLiveData<NavController> lifecycleOwner;
   public final Consumer<MenuItem> callback;

   public NavigationListener(FragmentManager fragmentManager, HashMap<Integer, String> extras, Ref.ObjectRef<String> navController, String tag, Ref.BooleanRef navGraphOwner, MutableLiveData<NavController> lifecycleOwner, Consumer<MenuItem> callback) {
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
      return NavigationExtensionsKt.handleItemSelected(this.fragmentManager, this.extras, this.navController, this.tag, this.navGraphOwner, this.lifecycleOwner, this.callback, menuItem);
   }
}
