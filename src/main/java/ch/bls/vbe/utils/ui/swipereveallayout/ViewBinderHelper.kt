package ch.bls.vbe.utils.ui.swipereveallayout

/**
 * Keeps the open or closed state of SwipeRevealLayouts in a recycled list by a key per row, so a
 * recycled row shows the state of the item it is bound to.
 */
class ViewBinderHelper {
    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        // The recycled layout may still be registered under the id of its previous row.
        layouts.entries.removeAll { it.value === layout }
        layouts[id] = layout
        layout.stateListener = { view, open ->
            if (open) {
                openIds.add(id)
                if (openOnlyOne) closeOthers(id, view)
            } else {
                openIds.remove(id)
            }
        }
        if (id in openIds) layout.open(false) else layout.close(false)
    }

    /** Opens the row with this id; with open-only-one set, every other row closes. */
    fun openLayout(id: String) {
        if (openOnlyOne) closeOthers(id, null)
        openIds.add(id)
        layouts[id]?.open(true)
    }

    private fun closeOthers(id: String, except: SwipeRevealLayout?) {
        openIds.retainAll(setOf(id))
        layouts.forEach { (key, layout) -> if (key != id && layout !== except) layout.close(true) }
    }
}
