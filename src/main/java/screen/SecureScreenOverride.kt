package screen

import ch.bls.vbe.activities.main.MainActivity

/**
 * Implemented only by the tab host (MainActivity); BaseFragment picks it up when its context
 * implements it, so fragments can switch tabs and hand back presses to the current tab.
 */
interface SecureScreenOverride {
    fun navigateToTab(
        tab: MainActivity.MainTab,
        animate: Boolean,
        additional: MainActivity.AdditionalNavigation? = null
    )

    fun handleBack(): Boolean
}
