/*
 * Exposes isSecondClassAllowed() from ClassTypeStore as a single boolean flag, read synchronously.
 */
package app.customeraccount.usecase

import app.service.ClassTypeStore

import javax.inject.Inject

class GetSettingFlagUseCase @Inject constructor(private val settingsRepository: ClassTypeStore) {

    fun isEnabled(): Boolean {
        return settingsRepository.isSecondClassAllowed()
    }
}
