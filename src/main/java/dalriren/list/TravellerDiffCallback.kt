/*
 * Tells DiffUtil how an old and a new list of traveller-list items relate, so the adapter can
 * animate changes instead of rebinding everything. Identity and content checks both first require
 * equal itemType and then branch on it. Sections compare by title text. Traveller rows compare by
 * traveller id for identity and by whole-item equality for content.
 */
package dalriren.list

import androidx.recyclerview.widget.DiffUtil
import app.list.item.ListItem
import app.list.item.TextItem
import app.list.item.TravellerItem

class TravellerDiffCallback(
    private val oldList: List<ListItem>, private val newList: List<ListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    private fun isSectionTitleSame(item1: ListItem, item2: ListItem): Boolean {
        // Callers only pass items of type 0, which must be TextItem or the cast throws.
        val key1 = (item1 as TextItem).text
        val key2 = (item2 as TextItem).text
        return key1 == key2
    }

    private fun isSectionHashSame(item1: ListItem, item2: ListItem): Boolean {
        // Equal title texts give equal hashes, so an unchanged section is reported as having the
        // same contents.
        val key1 = (item1 as TextItem).text.hashCode()
        val key2 = (item2 as TextItem).text.hashCode()
        return key1 == key2
    }

    private fun isTravellerSame(item1: ListItem, item2: ListItem): Boolean {
        // Types 1 and 2 must both be TravellerItem; rows match when their traveller ids are equal,
        // even if other fields differ.
        val key1 = (item1 as TravellerItem).traveller.id
        val key2 = (item2 as TravellerItem).traveller.id
        return key1 == key2
    }

    // item types: 0 = section, 1 = selectable traveller, 2 = traveller with menu
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val isSame1 = oldList[oldItemPosition]
        val isSame2 = newList[newItemPosition]
        return when {
            isSame1.itemType == isSame2.itemType -> {
                when (isSame1.itemType) {
                    0 -> isSectionTitleSame(isSame1, isSame2)
                    1 -> isTravellerSame(isSame1, isSame2)
                    2 -> isTravellerSame(isSame1, isSame2)
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val isSame1 = oldList[oldItemPosition]
        val isSame2 = newList[newItemPosition]
        return when {
            isSame1.itemType == isSame2.itemType -> {
                when {
                    isSame1.itemType == 0 -> isSectionHashSame(isSame1, isSame2)
                    isSame1.itemType == 1 -> {
                        isSame1 == isSame2
                    }
                    isSame1.itemType == 2 -> {
                        isSame1 == isSame2
                    }
                    else -> false
                }
            }
            else -> false
        }
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // DiffUtil asks for a payload only for items that are the same but whose contents changed.
        // A null result means there is no partial payload, so the row is fully rebound.
        val areTheSame = oldList[oldItemPosition] == newList[newItemPosition]
        return if (areTheSame) Any() else null
    }
}
