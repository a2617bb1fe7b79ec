/*
 * Stores a dismissable notification's id in a string history store. Sticky notifications are not
 * stored; an error is logged for them instead.
 */
package app.usecase

import app.service.StringHistoryStore
import ch.bls.vbe.domain.model.Notification
import javax.inject.Inject
import logging.Logger

class NotificationDismisser @Inject constructor(private val dismissedNotificationRepository: StringHistoryStore) {

    /**
     * canBeDismissed decides the branch, and the caller gets no result either way.
     */
    fun dismissNotification(notification: Notification) {
        if (notification.canBeDismissed) {
            dismissedNotificationRepository.add(notification.id)
        } else {
            Logger.e("Info message can not be dismissed, it's defined as sticky")
        }
    }
}
