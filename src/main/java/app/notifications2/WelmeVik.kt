/*
 * Shows saved trips as a swipeable carousel of cards, one card per TripItem, each with a status
 * label, a route line, a two-line description and, once under way, a progress bar. SavedTripWidget
 * owns the pager state and builds each page from trips[page]. SavedTripLabel derives the leg to
 * show and the delay, cancel, track and reachability flags from the trip's legs and passes them to
 * SavedTripLabelIcon and SavedTripLabelText. Those two each pick a single outcome by a fixed order
 * of precedence. A card click hands the page's Trip to showTripDetails, and its overflow menu
 * hands it to removeTrip.
 */
package app.notifications2

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.utils.compose.BlsTheme
import ch.bls.vbe.utils.compose.components.OverFlowMenu
import ch.bls.vbe.utils.compose.components.OverFlowMenuItem
import ch.bls.vbe.utils.extentions.isToday
import ch.bls.vbe.utils.extentions.isTomorrow
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import org.joda.time.LocalDateTime
import app.schedule.TripItem
import legs.LegIcons

/**
 * The pager's page count is trips.size, so an empty list yields no pages and only the surrounding
 * surface and indicator remain.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
fun SavedTripWidget(
    modifier: Modifier = Modifier,
    trips: List<TripItem>,
    removeTrip: (Trip) -> Unit,
    showTripDetails: (Trip) -> Unit
) {
    // One remembered state is shared by the pager and the indicator below, so the dots follow the
    // page the user has swiped to.
    val pagerState = rememberPagerState()

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp, bottom = 130.dp),
        shape = RoundedCornerShape(8.dp),
        color = BlsTheme.colors.foreground4,
        elevation = 8.dp
    ) {
        Column(
            modifier = Modifier
                .padding(8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Page indexes run from 0 to trips.size - 1, which keeps the trips[page] lookups below
            // in range.
            HorizontalPager(
                count = trips.size,
                state = pagerState,
                itemSpacing = 4.dp) { page ->
                val trip = trips[page].trip
                val tripText = trips[page].tripText

                // These hold stops, not legs: the origin of the first non-walking leg and the
                // destination of the last one, so the route line skips walking at either end.
                val firstLeg = trip.legList.firstNonWalkingLeg.origin
                val lastLeg = trip.legList.lastNonWalkingLeg.destination

                //display progress bar
                val isInPast = trip.legList.firstNonWalkingLeg.isDepartureInPast

                // A click anywhere on the card opens the details of this page's trip.
                Card(
                    onClick = { showTripDetails(trip) },
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = BlsTheme.colors.foreground2
                ) {
                    Box {
                        Column(
                            modifier = Modifier
                                .padding(start = 12.dp, top = 12.dp, end = 8.dp, bottom = 16.dp)
                                .align(Alignment.TopStart)
                        ) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                            ) {
                                SavedTripLabel(modifier = Modifier.align(Alignment.CenterStart), trip = trip)
                                // The menu has one item with a delete icon, and clicking it passes
                                // this page's trip to removeTrip.
                                OverFlowMenu(
                                    Modifier.align(Alignment.CenterEnd),
                                    OverFlowMenu(
                                        items = listOf(
                                            OverFlowMenuItem(
                                                onClick = {
                                                    removeTrip(trip)
                                                },
                                                content = {
                                                    Icon(Icons.Default.Delete, contentDescription = null)
                                                }
                                            )
                                        )
                                    )
                                )
                            }

                            Spacer(modifier = Modifier.height(12.dp))

                            Text(
                                text = "${firstLeg.name} - ${lastLeg.name}",
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.body1
                            )

                            // height of two lines of the description
                            val descriptionHeight = with(LocalDensity.current) {
                                (MaterialTheme.typography.body2.lineHeight * 2).toDp()
                            }

                            // The height is fixed at two body2 line heights converted to dp, so a
                            // one-line description takes the same space as a two-line one; with a
                            // 20sp line height the box is 40sp worth of dp.
                            Text(
                                text = tripText.text,
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .height(descriptionHeight),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = MaterialTheme.typography.body2
                            )
                        }
                        // The bar appears only after the first non-walking leg has departed and
                        // while the trip is not cancelled. It is drawn over the bottom edge of the
                        // card content, and elapsedTripTime is used as the 0 to 1 fraction that
                        // LinearProgressIndicator expects.
                        if (isInPast && !trip.isCancelled) {
                            LinearProgressIndicator(
                                progress = trip.elapsedTripTime,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomStart),
                                color = BlsTheme.colors.colorAccent,
                                backgroundColor = Color.Gray,
                            )
                        }
                    }
                }
            }
            // The indicator draws one dot per pager page and highlights the current one in the
            // accent colour.
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 12.dp),
                activeColor = BlsTheme.colors.colorAccent
            )
        }
    }
}

/**
 * Builds the small coloured badge at the top left of a card: an icon and a short status text on an
 * error background when any leg is modified, otherwise on the normal label colour.
 */
@Composable
private fun SavedTripLabel(modifier: Modifier = Modifier, trip: Trip) {

    val legs = trip.legList
    val firstNonWalking = legs.firstNonWalkingLeg
    val lastNonWalking = legs.lastNonWalkingLeg

    val departureInPast = firstNonWalking.isDepartureInPast

    // The filter below drops only the first and last legs, and only when they are walking legs;
    // walking legs in between stay. For example, [walk, train, walk, bus, walk] becomes [train,
    // walk, bus].
    val numberOfLegs = legs.legs.size

    // ignore walking legs at the start and at the end of the trip
    val nonWalkingLegs: List<Leg> =
        legs.legs.filterIndexed { index, leg -> !(((index == 0 && leg.needsToWalk) || (index == numberOfLegs - 1 && leg.needsToWalk))) }

    // Despite the name, this is simply the first leg currently under way, or null if none is.
    val ongoingOrLastNonWalkingLeg = nonWalkingLegs.firstOrNull { it.isOngoing }
    // This is the last leg, in list order, whose arrival lies in the past.
    val lastPassedNonWalkingLeg = nonWalkingLegs.findLast { it.isArrivalInPast }

    //Display logic for saved trip label
    val labelLeg = ongoingOrLastNonWalkingLeg ?: if (lastPassedNonWalkingLeg == null) { //No leg has been completed yet
        // The precedence is: a leg under way, then the last completed leg, then the first
        // non-walking leg if it has departed, else the last non-walking leg. Example: a train then
        // a bus, with the train arrived and the bus not yet left, gives no ongoing leg, so the
        // train is used.
        if (departureInPast) {
            firstNonWalking
        } else { //No leg has been departed
            // Here nothing has departed, so SavedTripLabelIcon shows the calendar icon and this
            // leg's icon goes unused.
            lastNonWalking
        }
    } else {
        lastPassedNonWalkingLeg
    }

    // The flags are checked over nonWalkingLegs, so walking legs in the middle count too.
    // isAnyLegCanceled only turns the background red, because the icon and text receive
    // trip.isCancelled instead.
    val isAnyLegDelayed = nonWalkingLegs.any { it.isDelayed }
    val isAnyLegCanceled = nonWalkingLegs.any { it.cancelled }
    val isAnyLegNotReachable = nonWalkingLegs.any { it.isNotReachable }
    val trackHasChanged = nonWalkingLegs.any { it.hasTrackChanged }
    val isOneLegModified = isAnyLegDelayed || isAnyLegNotReachable || isAnyLegCanceled || trackHasChanged

    Row(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (isOneLegModified) BlsTheme.colors.error else BlsTheme.colors.savedTripLabel)
            .padding(2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The date is the departure time of the first non-walking leg; when it is null, today and
        // tomorrow are both false and the text falls back to an empty string.
        val date = firstNonWalking.origin.dateTime?.mergedDateTime

        SavedTripLabelIcon(
            departureInPast = departureInPast,
            trackHasChanged = trackHasChanged,
            notReachable = isAnyLegNotReachable,
            canceled = trip.isCancelled,
            delayed = isAnyLegDelayed,
            icon = LegIcons.iconRes(labelLeg)
        )

        SavedTripLabelText(
            departureInPast = departureInPast,
            today = date?.isToday() ?: false,
            tomorrow = date?.isTomorrow() ?: false,
            trackHasChanged = trackHasChanged,
            notReachable = isAnyLegNotReachable,
            canceled = trip.isCancelled,
            delayed = isAnyLegDelayed,
            date = date
        )
    }
}

/**
 * Any warning flag takes precedence and shows the warning icon. Otherwise a departed trip shows
 * the given leg icon, and a trip not yet departed shows the calendar icon.
 */
@Composable
private fun SavedTripLabelIcon(
    modifier: Modifier = Modifier,
    departureInPast: Boolean = false,
    trackHasChanged: Boolean = false,
    notReachable: Boolean = false,
    canceled: Boolean = false,
    delayed: Boolean = false,
    @DrawableRes icon: Int,
) {
    val properIcon = if (canceled || notReachable || delayed || trackHasChanged) {
        R.drawable.ic_warning
    } else {
        if (departureInPast) {
            icon
        } else {
            R.drawable.ic_calendar
        }
    }

    // car-train, bus and tram icons get a larger padding
    val padding = if (properIcon == R.drawable.ic_autoverlad || properIcon == R.drawable.ic_bus || properIcon == R.drawable.ic_tram) {
        5.dp
    } else {
        4.dp
    }

    // The padding sits inside the 24dp size, so the painted area is 24 - 2*5 = 14dp for car-train,
    // bus and tram icons and 24 - 2*4 = 16dp for the rest. The larger padding can only apply on a
    // departed, unmodified trip, since the other cases swap in the warning or calendar icon.
    Icon(
        painter = painterResource(id = properIcon),
        contentDescription = null,
        modifier = modifier
            .size(24.dp)
            .padding(padding),
        tint = Color.LightGray
    )
}

/**
 * The first matching case wins, in this order: canceled, delayed, track change, not reachable,
 * departed, today, tomorrow, and finally the date as dd.MM.yyyy. For example, a trip that is both
 * delayed and has a track change shows only the delayed text.
 */
@Composable
private fun SavedTripLabelText(
    modifier: Modifier = Modifier,
    departureInPast: Boolean,
    today: Boolean,
    tomorrow: Boolean,
    trackHasChanged: Boolean,
    notReachable: Boolean,
    canceled: Boolean,
    delayed: Boolean,
    date: LocalDateTime?,
) {
    val text = when {
        canceled -> stringResource(R.string.schedule_trip_canceled_short)
        delayed -> stringResource(R.string.schedule_saved_trip_departure_delayed)
        trackHasChanged -> stringResource(R.string.schedule_saved_trip_track_change)
        notReachable -> stringResource(R.string.schedule_saved_trip_leg_not_reachable)
        departureInPast -> stringResource(R.string.schedule_saved_trip_train_left)
        today -> stringResource(R.string.global_today)
        tomorrow -> stringResource(R.string.global_tomorrow)
        else -> date?.toString("dd.MM.yyyy") ?: ""
    }
    Text(
        text = text,
        modifier = modifier.padding(end = 6.dp),
        color = Color.LightGray,
        style = MaterialTheme.typography.caption
    )
}
