@file:OptIn(ExperimentalSnapperApi::class)

package ui.lazy.snap

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperFlingBehavior
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo
import dev.chrisbanes.snapper.rememberLazyListSnapperLayoutInfo

/**
 * Creates and remembers a [LazyListSnapperLayoutInfo] based on the current state of the [LazyListState]
 * and the provided snapping configuration.
 *
 * @param lazyListState The state of the LazyColumn or LazyRow.
 * @param snapOffsetForItem Function to calculate snapping offset for an item.
 * @param maxSnapOffset Maximum allowed snap offset, converted to pixels with the current density.
 *
 * @return A [LazyListSnapperLayoutInfo] instance.
 */
@Composable
public fun rememberLazyListSnapLayoutInfo(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapLayoutDefaults.centerAlignment,
    maxSnapOffset: Dp = 0.dp
): LazyListSnapperLayoutInfo {
    // Keyed on the state and the lambda, so a new lambda instance each recomposition creates a new
    // layout info. The default lambda is a stable value. The library applies maxSnapOffset (as end
    // content padding, in pixels of the current density) on every recomposition.
    return rememberLazyListSnapperLayoutInfo(
        lazyListState = lazyListState,
        snapOffsetForItem = snapOffsetForItem,
        endContentPadding = maxSnapOffset
    )
}

/**
 * Remembers and returns a [SnapperFlingBehavior] instance for use with a lazy list.
 *
 * @param lazyListState The [LazyListState] that represents the scrollable state of the list.
 * @param snapOffsetForItem A lambda that calculates the desired snap position for each item
 *                       based on the layout info and item info. Defaults to
 *                       [SnapLayoutDefaults.centerAlignment].
 * @param maxSnapOffset The maximum snap offset. Defaults to 0.dp.
 * @param decayAnimationSpec The decay animation spec of the fling.
 *                        Defaults to [rememberSplineBasedDecay].
 * @param snapAnimationSpec The animation spec used for the snap animation.
 *                       Defaults to [SnapSpringDefaults.snapAnimationSpec].
 * @param snapIndex A lambda that determines which item to snap to, based on the
 *                  layout info, the fling velocity and the target index.
 *
 * @return A [SnapperFlingBehavior] instance configured with the provided parameters.
 */
@Composable
public fun rememberSnapFlingBehavior(
    lazyListState: LazyListState,
    snapOffsetForItem: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapLayoutDefaults.centerAlignment,
    maxSnapOffset: Dp = 0.dp,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    snapAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
    snapIndex: (SnapperLayoutInfo, velocity: Int, targetIndex: Int) -> Int
): SnapperFlingBehavior {
    // Only the layout info is remembered here; the animation specs and snapIndex are passed
    // straight through.
    return SnapperFlingBehavior(
        layoutInfo = rememberLazyListSnapLayoutInfo(
            lazyListState = lazyListState,
            snapOffsetForItem = snapOffsetForItem,
            maxSnapOffset = maxSnapOffset
        ),
        decayAnimationSpec = decayAnimationSpec,
        springAnimationSpec = snapAnimationSpec,
        snapIndex = snapIndex
    )
}
