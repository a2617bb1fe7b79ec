@file:JvmName("NavigationExtensionsKt")

package ch.bls.vbe.utils.extentions

import android.content.Intent
import android.view.MenuItem
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

/**
 * One back stack per tab: each graph of [navGraphIds] gets its own NavHostFragment in the
 * container [containerId], tagged after its index. The selected tab's host is attached and made
 * the primary navigation fragment, the others stay detached with their back stacks. The menu item
 * ids of the view must be the graphs' ids. Tapping an item calls [onItemSelected] after the switch;
 * the returned LiveData holds the NavController of the selected tab.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
    onItemSelected: Consumer<MenuItem>
): LiveData<NavController> {
    val graphIdToTag = HashMap<Int, String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstFragmentGraphId = 0

    navGraphIds.forEachIndexed { index, navGraphId ->
        val tag = fragmentTag(index)
        val host = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        val graphId = host.navController.graph.id
        if (index == 0) firstFragmentGraphId = graphId
        graphIdToTag[graphId] = tag

        if (selectedItemId == graphId) {
            selectedNavController.value = host.navController
            attachNavHostFragment(fragmentManager, host, index == 0)
        } else {
            detachNavHostFragment(fragmentManager, host)
        }
    }

    val selectedItemTag = Ref.ObjectRef<String>().apply { element = graphIdToTag[selectedItemId] }
    val firstFragmentTag = graphIdToTag[firstFragmentGraphId]!!
    val isOnFirstFragment = Ref.BooleanRef().apply { element = selectedItemTag.element == firstFragmentTag }

    setOnNavigationItemSelectedListener(
        NavigationListener(
            fragmentManager, graphIdToTag, selectedItemTag, firstFragmentTag,
            isOnFirstFragment, selectedNavController, onItemSelected
        )
    )

    // Re-selecting the current tab pops its back stack to the tab's start destination.
    setOnNavigationItemReselectedListener { item ->
        val host = fragmentManager.findFragmentByTag(graphIdToTag[item.itemId]) as NavHostFragment
        val navController = host.navController
        navController.popBackStack(navController.graph.startDestinationId, false)
    }

    // A deep link opens the tab whose graph handles it.
    navGraphIds.forEachIndexed { index, navGraphId ->
        val host = fragmentManager.findFragmentByTag(fragmentTag(index)) as NavHostFragment
        if (host.navController.handleDeepLink(intent) && selectedItemId != host.navController.graph.id) {
            selectedItemId = host.navController.graph.id
        }
    }

    // Back from the first tab's root leaves the app, back from another tab's root returns to the
    // first tab: the first tab's entry stays on the fragment back stack under the other tabs.
    fragmentManager.addOnBackStackChangedListener {
        if (!isOnFirstFragment.element && !fragmentManager.isOnBackStack(firstFragmentTag)) {
            selectedItemId = firstFragmentGraphId
        }
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.navigate(controller.graph.id)
            }
        }
    }

    return selectedNavController
}

/**
 * The body of the item-selected listener (NavigationListener): shows the tapped tab's host,
 * hides the others and records the selection.
 */
fun handleItemSelected(
    fragmentManager: FragmentManager,
    graphIdToTag: HashMap<Int, String>,
    selectedItemTag: Ref.ObjectRef<String>,
    firstFragmentTag: String,
    isOnFirstFragment: Ref.BooleanRef,
    selectedNavController: MutableLiveData<NavController>,
    onItemSelected: Consumer<MenuItem>,
    item: MenuItem
): Boolean {
    // Ignored while the fragment manager has saved its state.
    if (fragmentManager.isStateSaved) return false

    val newlySelectedItemTag = graphIdToTag[item.itemId]
    if (selectedItemTag.element != newlySelectedItemTag) {
        // Back to the first tab: pop everything above it. Another tab: put it above the first.
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

        if (firstFragmentTag != newlySelectedItemTag) {
            val transaction = fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
            // Once the pop above has run, only the first tab's host is shown: it alone is detached, so
            // popping this entry attaches again only the first tab's host.
            transaction.detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
            transaction.addToBackStack(firstFragmentTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedItemTag.element = newlySelectedItemTag
        isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag
        selectedNavController.value = selectedFragment.navController
    }
    onItemSelected.accept(item)
    return true
}

private fun detachNavHostFragment(fragmentManager: FragmentManager, host: NavHostFragment) {
    fragmentManager.beginTransaction()
        .detach(host)
        .commitNow()
}

private fun attachNavHostFragment(fragmentManager: FragmentManager, host: NavHostFragment, isPrimaryNavFragment: Boolean) {
    fragmentManager.beginTransaction()
        .attach(host)
        .apply { if (isPrimaryNavFragment) setPrimaryNavigationFragment(host) }
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // Restored after a configuration change or process death.
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    existingFragment?.let { return it }

    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

private fun FragmentManager.isOnBackStack(backStackName: String): Boolean {
    for (index in 0 until backStackEntryCount) {
        if (getBackStackEntryAt(index).name == backStackName) return true
    }
    return false
}

private fun fragmentTag(index: Int) = "bottomNavigation#$index"
