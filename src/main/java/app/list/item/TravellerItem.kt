/*
 * Wraps a TravellerProfile as a list row whose type is chosen by the caller and forwarded to
 * ListItem as itemType; equality and hashing cover both the profile and that type.
 */
package app.list.item

import ch.bls.vbe.domain.model.customeraccount.profile.traveller.TravellerProfile

class TravellerItem(val traveller: TravellerProfile, val listItemType: Int) : ListItem(listItemType) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TravellerItem) return false

        if (traveller != other.traveller) return false
        if (listItemType != other.listItemType) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = traveller.hashCode()
        result = 31 * result + listItemType
        return result
    }

    override fun toString(): String {
        return "TravellerItem(traveller=$traveller, listItemType=$listItemType)"
    }

}
