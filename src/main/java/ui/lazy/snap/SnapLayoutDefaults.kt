@file:OptIn(ExperimentalSnapperApi::class)

package ui.lazy.snap

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

public object SnapLayoutDefaults {
    /**
     * This lambda does not adjust the item's position, so the item sits at the start of the viewport.
     */
    public val startAlignment: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layout, _ ->
        layout.startScrollOffset
    }

    /**
     * Centers the item, e.g. start 0, end 1000, size 300 gives 350. Integer division drops odd
     * halves; an item of size 1200 gives -100.
     */
    public val centerAlignment: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layout, item ->
        layout.startScrollOffset + ((layout.endScrollOffset - layout.startScrollOffset) - item.size) / 2
    }

    /**
     * This lambda adjusts the item's position so that its end aligns with the end of the viewport.
     * This places the end of the item at the end of the Composable viewport.
     */
    public val endAlignment: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layout, item ->
        layout.endScrollOffset - item.size
    }
}
