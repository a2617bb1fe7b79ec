/*
 * Declares synchronous storage for a ClassTypeCode alongside separate second-class flags, with
 * clear() as a reset call.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

interface ClassTypeStore {

    fun getClassType(): ClassTypeCode

    fun saveClassType(classType: ClassTypeCode)

    fun isSecondClassAllowed(): Boolean

    fun isSecondClass(): Boolean

    fun setSecondClass(secondClass: Boolean)

    fun clear()
}
