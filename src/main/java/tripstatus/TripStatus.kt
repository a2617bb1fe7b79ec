/*
 * Turns a Trip into one of six status variants, each carrying a ready-styled AnnotatedString for
 * display. statusFor compares the times of the first and last non-walking legs with the current
 * clock to choose the variant, then hands off to a text builder. Departure and arrival texts show
 * either a minute countdown or a clock time, followed by an optional track part. The change text
 * wraps the departure text of the next leg. Pieces are joined through the private append/prepend
 * helpers, which keep each piece's colour and bold spans; all strings and colours are read from
 * the given Context.
 */
package tripstatus

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.OriginDestType
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import ch.bls.vbe.utils.Formatter
import ch.bls.vbe.utils.FormattingOptions
import legs.LegIcons
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import kotlin.math.ceil

/**
 * Subclasses differ only in type; the text they carry is already fully built and styled by the
 * Factory.
 */
sealed class TripStatus(open val text: AnnotatedString) {

    companion object Factory {

        /**
         * Reads the clock once, so every flag below is judged against the same instant.
         */
        fun statusFor(trip: Trip, context: Context): TripStatus {
            val now = LocalDateTime.now()
            val hasNext = trip.legList.nextNonWalkingLeg != null

            // Despite its name, started is true while the first departure is still in the future;
            // a missing departure time yields false.
            val started = trip.legList.firstNonWalkingLeg.departureDateTime?.isAfter(now) ?: false
            val arrived = trip.legList.lastNonWalkingLeg.arrivalDateTime?.isBefore(now) ?: false
            // inTransit needs the first departure to lie strictly in the past, so a departure
            // exactly equal to now, or a null one, leaves every flag false.
            val inTransit = !arrived && (trip.legList.firstNonWalkingLeg.departureDateTime?.isBefore(now) ?: false)

            val showChange = inTransit && !arrived && hasNext
            val showArrival = inTransit && !arrived && !hasNext

            // Branch order decides ties: cancellation beats everything and arrival beats
            // departure, so a cancelled trip that has already arrived still shows as cancelled.
            return when {
                // 1. Cancelled
                trip.isCancelled -> {
                    val msg = context.getString(R.string.schedule_trip_canceled_short)
                    Cancelled(colorText(msg, errorColor(context)))
                }

                // 2. Arrived - use actual arrivalDateTime vs now
                arrived -> {
                    val msg = context.getString(R.string.schedule_saved_trip_arrived)
                    Arrived(msg.annotated())
                }

                // 3. Upcoming — first leg departs in future
                started -> {
                    Departure(buildDepartureText(trip.legList.firstNonWalkingLeg, context))
                }

                // 4. Intermediate stop change
                showChange -> {
                    Change(buildChangeText(trip, context))
                }

                // 5. Arrival in progress — departed, not arrived, no next leg
                showArrival -> {
                    Arrival(buildArrivalText(trip.legList.lastNonWalkingLeg, context))
                }

                // 6. None of the states above
                else -> {
                    // Reached when the first leg's departure time is null or falls exactly on now.
                    Unknown("-".annotated())
                }
            }
        }

        // ── Text builders ───

        private fun buildDepartureText(leg: Leg, context: Context): AnnotatedString {
            // Needs a non-null departureDateTime; the !! below throws otherwise.
            val formatter: FormattingOptions = Formatter.getInstance()
            val delayed = leg.isDepartureDelayed
            val depDt = leg.departureDateTime!!
            val isToday = LocalDate.now().compareTo(LocalDate(depDt)) == 0
            val isTomorrow = LocalDate.now().plusDays(1).compareTo(LocalDate(depDt)) == 0

            // Whole seconds to departure, divided by 60 and rounded up: 90 s gives 1.5, which
            // becomes 2; -30 s gives -0.5, which becomes 0.
            val diffDepTime = ceil(
                Duration(DateTime.now(), leg.departureDateTime?.toDateTime()).standardSeconds / 60f
            ).toInt()

            val color = if (delayed) errorColor(context) else secondaryColor(context)

            val datef = formatter.formatDate(depDt.toDate(), "d. MMM") + " "
            val daytime = formatter.formatDate(depDt.toDate(), "HH:mm")
            val timeText = colorText(daytime, color)
            val minutesText = colorText("$diffDepTime ${minuteUnit(context, diffDepTime)}", color)

            // The countdown wins over the day labels. At 23:50, a 00:20 departure shows "30"
            // minutes, not a tomorrow label.
            val base = when {
                diffDepTime < 60 -> minutesText.prepend("${departurePrefix(context)}${minutesPrefix(context)}")
                isToday -> timeText.prepend("${departurePrefix(context)}${todayLabel(context)}${timePrefix(context)}")
                isTomorrow -> timeText.prepend("${departurePrefix(context)}${tomorrowLabel(context)}${timePrefix(context)}")
                else -> timeText.prepend("${departurePrefix(context)}${datePrefix(context)}${datef}${timePrefix(context)}")
            }

            // The track comes from the leg's origin and is joined with one space only when
            // non-blank.
            val track = buildTrackText(leg, leg.origin, context)
            return if (track.isNotBlank()) base.append(" ").append(track) else base
        }
        /**
         * Builds prefix, platform label and merged track, coloured as an error when the track
         * changed. Only the part after the prefix gets the colour.
         */
        private fun buildTrackText(
            leg: Leg,
            originOrDestination: OriginDestType,
            context: Context
        ): AnnotatedString {
            val didTrackChange = originOrDestination.track?.didTrackChange == true
            val color = if (didTrackChange) errorColor(context) else secondaryColor(context)
            val trackText = originOrDestination.track?.mergedTrack ?: ""

            val prefixStr = platformText(context, leg) + trackText
            val styledTrack = colorText(prefixStr, color)

            // An empty result lets callers skip the separating space.
            if (trackText.isBlank()) return "".annotated()

            return styledTrack.prepend(trackPrefix(context))
        }

        /**
         * Only a non-null nextNonWalkingLeg yields a departure line; statusFor calls this only
         * when one exists.
         */
        private fun buildChangeText(trip: Trip, context: Context): AnnotatedString {
            // daytime holds the next leg's origin name, with "-" when it is missing, and is
            // formatted into the change resource.
            val daytime = (trip.legList.nextNonWalkingLeg?.origin?.name ?: "-")
            val departurePrefix = context.getString(R.string.schedule_saved_trip_departure_change, daytime)
            val change = "$departurePrefix\n"
            val what = if (trip.legList.nextNonWalkingLeg == null) {
                "-".annotated()
            } else {
                buildDepartureText(trip.legList.nextNonWalkingLeg!!, context)
            }

            return what.prepend(change)
        }

        /**
         * Mirrors buildDepartureText for the destination side, but past 60 minutes it shows only
         * the clock time, with no date or day label. It needs a non-null arrivalDateTime.
         */
        private fun buildArrivalText(leg: Leg, context: Context): AnnotatedString {
            val formatter: FormattingOptions = Formatter.getInstance()
            val delayed = leg.isArrivalDelayed
            val arrDt = leg.arrivalDateTime!!
            // Same rounding as in buildDepartureText: 59 min 1 s becomes 60, so it falls to the
            // clock-time branch.
            val diffDepTime = ceil(
                Duration(DateTime.now(), leg.arrivalDateTime?.toDateTime()).standardSeconds / 60f
            ).toInt()

            val color = if (delayed) errorColor(context) else secondaryColor(context)

            val daytime = formatter.formatDate(arrDt.toDate(), "HH:mm")
            val timeText = colorText(daytime, color)
            val minutesText = colorText("$diffDepTime ${minuteUnit(context, diffDepTime)}", color)

            val base = when {
                diffDepTime < 60 -> minutesText.prepend("${arrivalPrefix(context)}${minutesPrefix(context)}")
                else -> timeText.prepend("${arrivalPrefix(context)}${timePrefix(context)}")
            }

            val track = buildTrackText(leg, leg.destination, context)
            return if (track.isNotBlank()) base.append(" ").append(track) else base
        }


        // ── Helpers ────────────────────────────────────────────────────

        private fun AnnotatedString.append(other: String): AnnotatedString =
            AnnotatedString.Builder().apply { append(this@append); append(other) }.toAnnotatedString()

        /**
         * Builds a new AnnotatedString; both receiver and argument keep their span styles.
         */
        private fun AnnotatedString.append(other: AnnotatedString): AnnotatedString =
            AnnotatedString.Builder().apply { append(this@append); append(other) }.toAnnotatedString()

        /**
         * The prefix is added unstyled before the receiver's styled text.
         */
        private fun AnnotatedString.prepend(prefix: String): AnnotatedString =
            AnnotatedString.Builder().apply { append(prefix); append(this@prepend) }.toAnnotatedString()

        private fun String.annotated(): AnnotatedString =
            AnnotatedString(this)

        /**
         * The Int is treated as an ARGB colour, as returned by Context.getColor, and the text is
         * always bold.
         */
        private fun colorText(text: String, color: Int): AnnotatedString = AnnotatedString(
            text,
            SpanStyle(color = Color(color), fontWeight = FontWeight.Companion.Bold)
        )

        // ── Template word builders ─────────────────────────────────────

        private fun departurePrefix(context: Context): String =
            "${context.getString(R.string.global_departure)} "

        private fun arrivalPrefix(context: Context): String =
            "${context.getString(R.string.global_arrival)} "

        private fun datePrefix(context: Context): String =
            "${context.getString(R.string.global_date_prefix)} "

        private fun timePrefix(context: Context): String =
            "${context.getString(R.string.global_time_prefix)} "

        private fun minutesPrefix(context: Context): String =
            "${context.getString(R.string.global_minutes_prefix)} "

        /**
         * Only exactly 1 takes the singular; 0 and negative counts use the plural resource.
         */
        private fun minuteUnit(context: Context, minutes: Int): String = context.getString(
            if (minutes == 1) {
                R.string.global_minute
            } else {
                R.string.global_minutes
            }
        )

        /**
         * Kotlin's lowercase() uses the invariant locale, not the device locale.
         */
        private fun todayLabel(context: Context): String =
            "${context.getString(R.string.global_today).lowercase()} "

        private fun tomorrowLabel(context: Context): String =
            "${context.getString(R.string.global_tomorrow).lowercase()} "

        private fun errorColor(context: Context): Int =
            context.getColor(R.color.error)

        private fun secondaryColor(context: Context): Int =
            context.getColor(R.color.textSecondary)

        /**
         * LegIcons.label supplies the text before the track number, followed by a space.
         */
        private fun platformText(context: Context, leg: Leg): String =
            "${LegIcons.label(context, leg)} "

        // ── Template words ─────────────────────────────────────────────

        private fun trackPrefix(context: Context): String =
            "${context.getString(R.string.global_track_prefix)} "
    }

    /**
     * As data classes, two statuses are equal when their type and text match.
     */
    data class Cancelled(override val text: AnnotatedString) : TripStatus(text)
    data class Arrived(override val text: AnnotatedString) : TripStatus(text)
    data class Arrival(override val text: AnnotatedString) : TripStatus(text)
    data class Departure(override val text: AnnotatedString) : TripStatus(text)
    data class Change(override val text: AnnotatedString) : TripStatus(text)
    data class Unknown(override val text: AnnotatedString) : TripStatus(text)
}
