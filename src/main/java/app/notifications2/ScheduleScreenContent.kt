/*
 * Draws the schedule screen: a cropped full-size background image, a column over it holding the
 * notification list and the saved-trip widget, and an 80 dp colored strip pinned to the bottom.
 * Each section appears only when its list is non-null and non-empty, so a null or empty list hides
 * it. The screen keeps no state of its own, and every user action goes back to the caller through
 * the callback parameters.
 */
package app.notifications2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.schedule.TripItem
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.Notification
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.utils.compose.BlsTheme

@Composable
fun ScheduleScreen(
    modifier: Modifier = Modifier,
    notifications: List<Notification>?,
    dismissNotification: (Notification) -> Unit,
    trips: List<TripItem>?,
    removeTrip: (Trip) -> Unit,
    notificationNavigation: (Notification) -> Unit,
    showTripDetails: (Trip) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // It is the Box's first child, so it is drawn beneath the column and the strip, and the
        // null description marks it as decorative.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = R.drawable.schedule_fragment_background),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives the list all the height left after the trip widget is measured,
            // which pushes the widget to the column's bottom.
            if (!notifications.isNullOrEmpty()) {
                NotificationList(
                    modifier = Modifier.weight(1f),
                    notifications = notifications,
                    dismissNotification = dismissNotification,
                    notificationNavigation = notificationNavigation,
                )
            }
            if (!trips.isNullOrEmpty()) {
                SavedTripWidget(
                    trips = trips,
                    removeTrip = removeTrip,
                    showTripDetails = showTripDetails,
                )
            }
        }

        // Drawn last, so it covers the bottom 80 dp of the column content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .align(Alignment.BottomCenter)
                .background(color = BlsTheme.colors.foreground4),
        )
    }
}
