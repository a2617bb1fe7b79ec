/*
 * Renders a scrollable list of notifications as swipeable cards, each showing an icon, an
 * HTML-formatted title and a chevron. NotificationList keys each row by notification id and passes
 * both callbacks to SwipeableNotification. There, an end-to-start swipe either dismisses the
 * notification or triggers the same navigation as a tap, depending on canBeDismissed. Titles are
 * chosen per subtype by notificationTitle, and expiry titles embed a relative day phrase from
 * daysUntilPrefix. NotificationIcon and notificationTitle switch on the subtype with no else
 * branch, so a new Notification subtype must be handled in both.
 */
package app.notifications2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.extentions.toAnnotatedString

/**
 * Rows are keyed by notification id so that, together with animateItemPlacement, removing a
 * dismissed notification animates the remaining rows instead of rebinding them by position.
 * Compose requires these keys to be unique within the list, so two notifications sharing an id
 * would fail at runtime.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotificationList(
    modifier: Modifier = Modifier,
    notifications: List<Notification>,
    dismissNotification: (Notification) -> Unit,
    notificationNavigation: (Notification) -> Unit
) {

    LazyColumn(modifier, contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)) {
        items(notifications.size, key = { notifications[it].id }) {
            val notification = notifications[it]
            // The click lambda captures this row's notification, so navigation always receives the
            // item that was tapped, even after earlier rows are removed.
            SwipeableNotification(
                modifier = Modifier.padding(bottom = 8.dp).animateItemPlacement(),
                notification = notification,
                dismissNotification = dismissNotification,
                onClick = {
                    notificationNavigation(notification)
                }
            )
        }
        item { }
    }

}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SwipeableNotification(
    modifier: Modifier = Modifier,
    notification: Notification,
    dismissNotification: (Notification) -> Unit,
    onClick: () -> Unit
) {
    // Only one swipe direction is enabled, which is why the confirm callback below only needs to
    // check DismissedToStart.
    val direction = DismissDirection.EndToStart
    // A notification that cannot be dismissed is opened instead when swiped away
    val dismissState = rememberDismissState {
        // The callback is consulted for every target value, including Default when the card
        // settles back, so only the swiped-out value triggers an action.
        if (it == DismissValue.DismissedToStart) {
            if (notification.canBeDismissed) {
                dismissNotification(notification)
            } else {
                onClick()
            }
        }
        // The swiped-out value is only accepted for a dismissed notification; one that was opened
        // instead springs back so the row stays visible.
        it != DismissValue.DismissedToStart || notification.canBeDismissed
    }
    SwipeToDismiss(
        state = dismissState,
        modifier = modifier,
        directions = setOf(direction),
        background = {
            if (dismissState.dismissDirection == DismissDirection.EndToStart) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.Black.copy(alpha = 0.7f))
                ) {
                    // The label previews what the swipe will do, mirroring the branch in the
                    // confirm callback: remove for dismissible notifications, open for all others.
                    Text(
                        if (notification.canBeDismissed) {
                            stringResource(R.string.global_action_remove)
                        } else {
                            stringResource(R.string.global_action_open)
                        },
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .align(Alignment.CenterEnd),
                        color = BlsTheme.colors.infoMessageText,
                        style = MaterialTheme.typography.body1
                    )
                }
            }
        },
        dismissContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(4.dp))
                    .background(BlsTheme.colors.colorTertiary)
                    .clickable(onClick = onClick),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                NotificationIcon(notification)
                // The title is parsed as legacy-mode HTML and converted to an AnnotatedString so
                // that markup in a title renders as styling instead of literal tags. Because
                // softWrap is false, long text is not wrapped but cut with an ellipsis, and only
                // explicit line breaks can produce the second of the two allowed lines.
                Text(
                    text = HtmlCompat.fromHtml(
                        notificationTitle(notification),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toAnnotatedString(),
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp, vertical = 16.dp),
                    color = BlsTheme.colors.infoMessageText,
                    style = MaterialTheme.typography.subtitle2,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2
                )
                // The chevron is decorative, so it has no content description; the row's click
                // handler carries the action.
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp, end = 12.dp),
                    colorFilter = ColorFilter.tint(BlsTheme.colors.infoMessageText)
                )
            }
        }
    )
}

@Composable
private fun NotificationIcon(
    notification: Notification
) {
    // Information notifications use the filled info icon when showAlways is set and the outline
    // variant otherwise, while both payment subtypes share one icon.
    val icon = when (notification) {
        is Notification.Information -> if (notification.infoMessage.showAlways) {
            painterResource(R.drawable.ic_info)
        } else {
            painterResource(R.drawable.ic_info_outline)
        }
        is Notification.ExpiryPaymentMethod, is Notification.ExpiredPaymentMethod -> painterResource(R.drawable.ic_payment)
        is Notification.ExpirySubscription -> painterResource(R.drawable.ic_subscription)
    }
    Icon(
        painter = icon,
        contentDescription = null,
        modifier = Modifier.padding(start = 16.dp, end = 8.dp),
        tint = BlsTheme.colors.infoMessageText
    )
}

@Composable
private fun notificationTitle(notification: Notification): String {
    // Only Information titles come from notification data and may contain HTML; every other
    // subtype builds its title from string resources.
    return when (notification) {
        is Notification.Information -> notification.infoMessage.title
        is Notification.ExpirySubscription -> expirySubscriptionText(notification)
        is Notification.ExpiryPaymentMethod -> expiryPaymentMethodText(notification)
        is Notification.ExpiredPaymentMethod -> stringResource(R.string.notification_payment_expired)
    }
}

@Composable
private fun expirySubscriptionText(notification: Notification.ExpirySubscription): String {
    // The day phrase is formatted into the expiring text; for example, 3 days yields the
    // in-multiple-days prefix formatted with 3.
    val daysUntil = daysUntilPrefix(notification.subscription.daysUntilExpiration)
    return stringResource(R.string.notification_subscription_expiring, daysUntil)
}

@Composable
private fun expiryPaymentMethodText(notification: Notification.ExpiryPaymentMethod): String {
    val daysUntil = daysUntilPrefix(notification.paymentMethod.daysUntilExpiration)
    return stringResource(R.string.notification_payment_expiring, daysUntil)
}

@Composable
private fun daysUntilPrefix(daysUntil: Int) = when (daysUntil) {
    0 -> stringResource(R.string.global_today).lowercase()
    1 -> stringResource(R.string.global_tomorrow).lowercase()
    else -> stringResource(R.string.global_in_multiple_days_prefix, daysUntil)
}
