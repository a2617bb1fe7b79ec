package prefs

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode

/**
 * Persists the chosen class type, the DrateRio flag and the handled account version.
 */
interface ClassTypeStore {
    fun saveClassType(classType: ClassTypeCode)
    fun saveDrateRio(drateRio: Boolean)
    val classType: ClassTypeCode
    val isDrateRio: Boolean
    fun saveAccountVersion(version: Int)
    val accountVersion: Int
}
