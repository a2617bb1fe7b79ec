/*
 * Delegates clear() straight to the injected ClassTypeStore, with no scheduling or error mapping.
 */
package app.customeraccount.usecase

import app.service.ClassTypeStore

import javax.inject.Inject

class ClearSettingsUseCase @Inject constructor(private val settingsRepository: ClassTypeStore) {
    fun clear() {
        settingsRepository.clear()
    }
}
