/*
 * Lets the detail screen dismiss a notification through NotificationDismisser and exposes the
 * stored dark-mode setting.
 */
package ch.bls.vbe.features.infomessage

import androidx.lifecycle.ViewModel
import ch.bls.vbe.activities.main.SettingsStore
import ch.bls.vbe.domain.model.Notification
import javax.inject.Inject
import app.usecase.NotificationDismisser

class InfoMessageDetailViewModel @Inject constructor(
    private val dismissNotification: NotificationDismisser,
    private val settingsManager: SettingsStore
) : ViewModel() {
    fun dismiss(notification: Notification) {
        dismissNotification.dismissNotification(notification)
    }

    /**
     * Read from SettingsStore on every access, so the caller gets the setting's value at the
     * moment it asks.
     */
    val isFeatureEnabled: Boolean
        get() = settingsManager.isDarkModeEnabled
}
