/*
 * Adapts the preferences store to the ClassTypeStore interface, forwarding class type and
 * second-class flag reads and writes straight to it.
 */
package app.repository

import app.service.ClassTypeStore
import prefs.ClassTypeStore as SettingsDataSource
import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import javax.inject.Inject

class ClassTypeSettingsRepository @Inject constructor(
        private val settingsDataSource: SettingsDataSource
) : ClassTypeStore {

    override fun getClassType(): ClassTypeCode {
        return settingsDataSource.classType
    }

    override fun saveClassType(classType: ClassTypeCode) {
        settingsDataSource.saveClassType(classType)
    }

    override fun isSecondClass(): Boolean = settingsDataSource.isDrateRio

    override fun setSecondClass(secondClass: Boolean) = settingsDataSource.saveDrateRio(secondClass)

    /**
     * Clearing only resets the account version to 1; the stored class type and second-class flag
     * are left as they are.
     */
    override fun clear() {
        settingsDataSource.saveAccountVersion(1)
    }

    /**
     * Allowed whenever the stored account version is not 1, so after clear() it is off until a
     * version other than 1 is saved.
     */
    override fun isSecondClassAllowed(): Boolean {
        return 1 != settingsDataSource.accountVersion
    }

}
