package ui.lazy.snap

import androidx.compose.foundation.lazy.LazyListItemInfo

/**
 * The getters read the wrapped item on each access instead of copying the values at construction.
 */
internal class LazyListItemSnapInfo(private val lazyListItem: LazyListItemInfo) : SnapLayoutItemInfo() {
    override val index: Int get() = lazyListItem.index
    override val offset: Int get() = lazyListItem.offset
    override val size: Int get() = lazyListItem.size
}
