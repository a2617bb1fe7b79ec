package app.navigation

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/**
 * Builder for [NavOptions].
 *
 * Use [navOptions] to construct a [NavOptions] using the DSL syntax.
 */
class NavOptionsBuilder {
    private var singleTop = false
    private var restoreState = false
    private var popUpToRoute: String? = null
    private var popUpToInclusive = false
    private var popUpToSaveState = false
    /**
     * Animations go straight into this builder in anim(); the other settings stay in local fields
     * until build().
     */
    private val builder = NavOptions.Builder()
    private var popUpToId = -1

    /**
     * Pop up to a given destination before navigating.
     * @param[destinationId] The destination to pop up to.
     * @param[popUpToBuilder] Builder block used to configure how the back stack is popped up to the given [destinationId].
     */
    fun popUpTo(destinationId: Int, popUpToBuilder: PopUpToBuilder.() -> Unit) {
        // Resets inclusive to false; the block's value then overwrites it.
        this.setPopUpToId(destinationId)
        this.setPopUpToRoute(null)
        val builder = PopUpToBuilder()
        // Runs the caller's block against a fresh PopUpToBuilder, then copies its flags.
        popUpToBuilder.invoke(builder)
        this.popUpToInclusive = builder.inclusive
        this.popUpToSaveState = builder.saveState
    }

    /**
     * Sets the custom animations for this navigation action.
     *
     * @param builder Builder block used to construct an [AnimBuilder].
     */
    fun anim(builder: AnimBuilder.() -> Unit) {
        val animBuilder = AnimBuilder()
        builder.invoke(animBuilder)
        this.builder
            .setEnterAnim(animBuilder.enter)
            .setExitAnim(animBuilder.exit)
            .setPopEnterAnim(animBuilder.popEnter)
            .setPopExitAnim(animBuilder.popExit)
    }

    fun setSingleTop(singleTop: Boolean) {
        this.singleTop = singleTop
    }

    internal fun build() = with(builder) {
        // Inside with, the innermost receiver wins, so these calls and build() resolve to
        // NavOptions.Builder.
        setSingleTop(singleTop)
        setRestoreState(restoreState)
        // A route overrides any id set here.
        if (popUpToRoute != null) {
            setPopUpToRoute(popUpToRoute!!, popUpToInclusive, popUpToSaveState)
        } else {
            setPopUpToId(popUpToId, popUpToInclusive, popUpToSaveState)
        }
        build()
    }

    fun setPopUpToId(id: Int) {
        popUpToId = id
        popUpToInclusive = false
    }

    private fun setPopUpToRoute(route: String?) {
        // A null route leaves the current route unchanged; a blank route throws
        // IllegalArgumentException.
        route?.let {
            require(!route.isBlank()) { "Cannot pop up to an empty route" }
            popUpToRoute = route
            popUpToInclusive = false
        }
    }
}
