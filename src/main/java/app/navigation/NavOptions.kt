package app.navigation

import androidx.navigation.NavDestination

/**
 * Navigation settings for one action; popUpToRoute, when set, is a private extra that equals and
 * hashCode also compare.
 */
class NavOptions(
    val singleTop: Boolean,
    val restoreState: Boolean,
    val popUpToId: Int,
    val popUpToInclusive: Boolean,
    val popUpToSaveState: Boolean,
    val enterAnim: Int,
    val exitAnim: Int,
    val popEnterAnim: Int,
    val popExitAnim: Int
) {
    /**
     * Only the route constructor sets this, so options built from an id always hold null here.
     */
    private var popUpToRoute: String? = null

    /**
     * popUpToId is derived from NavDestination.createRoute(popUpToRoute).hashCode(), so it follows
     * the route rather than a caller-supplied id.
     */
    constructor(
        singleTop: Boolean,
        restoreState: Boolean,
        popUpToRoute: String,
        popUpToInclusive: Boolean,
        popUpToSaveState: Boolean,
        enterAnim: Int,
        exitAnim: Int,
        popEnterAnim: Int,
        popExitAnim: Int
    ) : this(
        singleTop,
        restoreState,
        NavDestination.createRoute(popUpToRoute).hashCode(),
        popUpToInclusive,
        popUpToSaveState,
        enterAnim,
        exitAnim,
        popEnterAnim,
        popExitAnim
    ) {
        this.popUpToRoute = popUpToRoute
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NavOptions

        if (singleTop != other.singleTop) return false
        if (restoreState != other.restoreState) return false
        if (popUpToId != other.popUpToId) return false
        // Options with the same popUpToId differ if only one of them carries a route.
        if (popUpToRoute != other.popUpToRoute) return false
        if (popUpToInclusive != other.popUpToInclusive) return false
        if (popUpToSaveState != other.popUpToSaveState) return false
        if (enterAnim != other.enterAnim) return false
        if (exitAnim != other.exitAnim) return false
        if (popEnterAnim != other.popEnterAnim) return false
        if (popExitAnim != other.popExitAnim) return false

        return true
    }

    /**
     * Uses exactly the fields equals compares, so equal options share a hash. Example: singleTop
     * true and restoreState false give 31 * 1 + 0 = 31 after two steps. Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (if (singleTop) 1 else 0)
        result = 31 * result + (if (restoreState) 1 else 0)
        result = 31 * result + popUpToId
        result = 31 * result + (popUpToRoute?.hashCode() ?: 0)
        result = 31 * result + (if (popUpToInclusive) 1 else 0)
        result = 31 * result + (if (popUpToSaveState) 1 else 0)
        result = 31 * result + enterAnim
        result = 31 * result + exitAnim
        result = 31 * result + popEnterAnim
        result = 31 * result + popExitAnim
        return result
    }

    class Builder {
        private var singleTop = false
        private var restoreState = false
        /**
         * -1 is the default for the pop-up id and all four animations.
         */
        private var popUpToId = -1
        private var popUpToRoute: String? = null
        private var popUpToInclusive = false
        private var popUpToSaveState = false
        private var enterAnim = -1
        private var exitAnim = -1
        private var popEnterAnim = -1
        private var popExitAnim = -1

        /**
         * Pop a destination from the navigation back stack when this navigation action is completed.
         *
         * @param destinationId The destination that should be popped from the stack.
         * @param inclusive Whether the given destination should also be popped.
         * @param saveState Whether the back stack and the state of all destinations between the
         * current destination and the given [destinationId] should be saved for later
         * restoration via [NavOptions.Builder.setRestoreState].
         */
        fun setPopUpToId(
            destinationId: Int,
            inclusive: Boolean,
            saveState: Boolean = false
        ): Builder {
            popUpToId = destinationId
            // Clears any route so build() takes the id branch; the last pop-up setter called wins.
            popUpToRoute = null
            popUpToInclusive = inclusive
            popUpToSaveState = saveState
            return this
        }

        /**
         * Pop a destination from the navigation back stack when this navigation action is completed.
         *
         * @param route The destination that should be popped from the stack.
         * @param inclusive Whether the given destination should also be popped.
         * @param saveState Whether the back stack and the state of all destinations between the
         * current destination and the given [route] should be saved for later
         * restoration via [NavOptions.Builder.setRestoreState].
         * @see setPopUpToId
         */
        fun setPopUpToRoute(route: String, inclusive: Boolean, saveState: Boolean) = apply {
            popUpToRoute = route
            // Resets the id because build() replaces it with the value derived from the route.
            popUpToId = -1
            popUpToInclusive = inclusive
            popUpToSaveState = saveState
        }

        /**
         * Set the custom enter animation resource for this navigation action.
         */
        fun setEnterAnim(enterAnim: Int) = apply {
            this.enterAnim = enterAnim
        }

        fun setExitAnim(exitAnim: Int) = apply {
            this.exitAnim = exitAnim
        }

        fun setPopEnterAnim(popEnterAnim: Int) = apply {
            this.popEnterAnim = popEnterAnim
        }

        fun setPopExitAnim(popExitAnim: Int) = apply {
            this.popExitAnim = popExitAnim
        }

        /**
         * Set whether this navigation action should launch as single top.
         */
        fun setSingleTop(singleTop: Boolean) = apply {
            this.singleTop = singleTop
        }

        /**
         * Set whether state previously saved via the `saveState` argument of [setPopUpToId] or
         * [setPopUpToRoute] should be restored.
         */
        fun setRestoreState(restoreState: Boolean) = apply {
            this.restoreState = restoreState
        }

        /**
         * Build the NavOptions instance controlled by this builder.
         */
        fun build(): NavOptions {
            // The route branch takes precedence; `!!` is needed because a var property cannot be
            // smart-cast.
            return if (popUpToRoute != null) {
                NavOptions(
                    singleTop,
                    restoreState,
                    popUpToRoute!!,
                    popUpToInclusive,
                    popUpToSaveState,
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                )
            } else {
                NavOptions(
                    singleTop,
                    restoreState,
                    popUpToId,
                    popUpToInclusive,
                    popUpToSaveState,
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
                )
            }
        }
    }
}
