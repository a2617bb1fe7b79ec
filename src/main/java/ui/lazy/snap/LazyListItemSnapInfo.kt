/*
 * Adapts a Compose LazyListItemInfo to the Snapper library's item info type by forwarding index,
 * offset and size live from the wrapped item.
 */
@file:OptIn(ExperimentalSnapperApi::class)

package ui.lazy.snap

import androidx.compose.foundation.lazy.LazyListItemInfo
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

internal class LazyListItemSnapInfo(private val lazyListItem: LazyListItemInfo) : SnapperLayoutItemInfo() {
    override val index: Int get() = lazyListItem.index
    override val offset: Int get() = lazyListItem.offset
    override val size: Int get() = lazyListItem.size
}
