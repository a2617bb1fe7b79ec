package app.service

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

interface ClassTypeStore {

    var classType: ClassTypeCode

    /**
     * Read-only, unlike isSecondClass, which callers can set.
     */
    val isSecondClassAllowed: Boolean

    var isSecondClass: Boolean

    fun clear()
}
