/*
 * Builds the notification list shown to the user from cached subscriptions that expire soon, the
 * default payment method when it is expiring or expired, and info messages from the info message
 * service. getNotifications builds the subscription and payment notifications synchronously, then
 * buildNotifications appends the info messages once they arrive. Dismissed notification ids live
 * in a string store: it is pruned to ids still present, and dismissed notifications are dropped
 * before the list is sorted by sort order.
 */
package app.usecase

import app.rx.schedulers.SchedulerProvider
import app.service.InfoMessageService2 as InfoMessageService
import app.service.SubscriptionService2 as SubscriptionService
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.domain.model.customeraccount.profile.Profile
import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import io.reactivex.Single
import logging.Logger
import javax.inject.Inject

class NotificationProvider @Inject constructor(
    private val infoMessageRepository: InfoMessageService,
    private val subscriptionRepository: SubscriptionService,
    private val customerAccountRepository: app.service.CustomerAccountService2,
    private val dismissedNotificationRepository: app.service.StringHistoryStore,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * The given list is mutated by appending the info messages. The fallback for onErrorReturnItem
     * is computed when the chain is assembled, from the dynamic notifications and the dismissed
     * ids at that moment, so a failed fetch still emits those notifications.
     */
    private fun buildNotifications(notifications: MutableList<Notification>) =
        infoMessageRepository.infoMessages
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnError { Logger.error(it, "Error getting info messages") }
            .map { infoMessages: List<InfoMessage> ->
                notifications.addAll(infoMessages.map { it.toInformation() })
                // Pruning runs before filtering, so dismissed ids whose notification no longer
                // exists are dropped from the store.
                saveDismissedIds(notifications)
                notifications.filterAndSort()
            }
            .onErrorReturnItem(notifications.filterAndSort())

    // Stores only the dismissed ids that still belong to one of the given notifications
    private fun saveDismissedIds(list: List<Notification>) {
        // Example: store holds [a, b] and the list ids are [a, c], so only [a] is saved and b is
        // forgotten.
        val currentIds = list
            .filter { getDismissedIds().contains(it.id) }
            .map { it.id }

        Logger.debug("current id's of dismissed notifications: %s", currentIds)

        dismissedNotificationRepository.saveAll(currentIds)
    }

    /**
     * Sorting is stable, so notifications with equal sort order keep this order: subscriptions,
     * then payment, then info messages.
     */
    fun getNotifications(): Single<List<Notification>> {
        val dynamicNotifications = mutableListOf<Notification>()
        dynamicNotifications.addAll(expiringSubscriptionNotifications())
        dynamicNotifications.addAll(expiringPaymentNotifications())
        return buildNotifications(dynamicNotifications)
    }

    private fun expiringPaymentNotifications(): List<Notification> {
        // Without a profile no payment notifications are built.
        val profile = getProfile() ?: return emptyList()

        return profile.paymentMethods
            .filter { it.isDefaultPayment() && (it.isExpiringSoon || it.isExpired) }
            .map { it.toPaymentNotification() }
    }

    private fun PaymentMethod.toPaymentNotification(): Notification {
        // More than one day left gives the first reminder id, otherwise the second, so when the id
        // changes a dismissed first reminder does not hide the second one.
        val id = if (daysUntilExpiration > 1) "first_reminder" else "second_reminder"
        return if (isExpired) {
            // The id has the form ExpiredPaymentMethod_<aliasCC>_<reminder>, so it differs from
            // the expiry id of the same method.
            Notification.ExpiredPaymentMethod(
                id = Notification.ExpiredPaymentMethod::class.simpleName + "_" + aliasCC + "_" + id,
                canBeDismissed = true,
                paymentMethod = this,
            )
        } else {
            Notification.ExpiryPaymentMethod(
                id = Notification.ExpiryPaymentMethod::class.simpleName + "_" + aliasCC + "_" + id,
                canBeDismissed = true,
                paymentMethod = this,
            )
        }
    }

    private fun expiringSubscriptionNotifications(): List<Notification> =
        subscriptionRepository.getCachedSubscriptions()
            .filter { it.isExpiringSoon }
            .map { it.toSubscriptionNotification() }

    /**
     * The dismissed ids are read from the store again for every notification checked.
     */
    private fun List<Notification>.filterAndSort(): List<Notification> = filterNot { it.isDismissed() }
        .sortedWith(SortOrderComparator())

    private fun getDismissedIds(): List<String> = dismissedNotificationRepository.getAll()

    private fun getProfile(): Profile? = customerAccountRepository.getProfile()

    private fun PaymentMethod.isDefaultPayment(): Boolean {
        // The profile is fetched again for each method; with no profile or no default alias, only
        // a method whose aliasCC is also null matches.
        val defaultPaymentAliasCC = getProfile()?.preferences?.defaultPaymentAliasCC
        return aliasCC == defaultPaymentAliasCC
    }

    private fun Notification.isDismissed(): Boolean = getDismissedIds().contains(this.id)

    /**
     * Messages that must always be shown cannot be dismissed.
     */
    private fun InfoMessage.toInformation() = Notification.Information(
        id = id.toString(),
        canBeDismissed = !showAlways,
        infoMessage = this,
    )

    private fun AbstractSubscription.toSubscriptionNotification(): Notification.ExpirySubscription {
        // Same threshold as for payment methods: 5 days left gives
        // "<subscriptionId>_first_reminder", 1 day gives "<subscriptionId>_second_reminder".
        val id = if (daysUntilExpiration > 1) "first_reminder" else "second_reminder"
        return Notification.ExpirySubscription(
            id = "$subscriptionId" + "_" + id,
            canBeDismissed = true,
            subscription = this,
        )
    }

    class SortOrderComparator : Comparator<Notification> {
        override fun compare(o1: Notification, o2: Notification) = compareValues(o1.sortOrder, o2.sortOrder)
    }

    companion object
}
