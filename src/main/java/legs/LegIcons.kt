package legs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import androidx.annotation.DrawableRes
import ch.bls.vbe.R
import ch.bls.vbe.domain.model.hafas.tripV2.Leg
import ch.bls.vbe.domain.model.hafas.tripV2.Trip
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat

/**
 * Icon and platform word of a leg's means of transport. The mode is taken from the HAFAS category
 * code of the leg's first product, as the bit 1 shl catCode: the same bits as a station's transport
 * code (see LocationViewHolder), where trains are 1, 2, 4, 8 and 32, ships 16, buses 64, cableways
 * 128, metros 256, trams 512 and car trains 4096. A leg without a readable code counts as a train.
 */
object LegIcons {

    private const val TRAIN = 1 or 2 or 4 or 8 or 32
    private const val SHIP = 16
    private const val BUS = 64
    private const val CABLEWAY = 128
    private const val METRO = 256
    private const val TRAM = 512
    private const val CAR_TRAIN = 4096

    private fun transportCode(leg: Leg): Int {
        val catCode = leg.products?.firstOrNull()?.catCode?.toIntOrNull() ?: return TRAIN
        return if (catCode in 0..30) 1 shl catCode else TRAIN
    }

    @DrawableRes
    fun iconRes(leg: Leg): Int {
        val code = transportCode(leg)
        return when {
            code and TRAIN != 0 -> R.drawable.ic_train
            code and BUS != 0 -> R.drawable.ic_bus
            code and TRAM != 0 -> R.drawable.ic_tram
            code and METRO != 0 -> R.drawable.ic_subway
            code and SHIP != 0 -> R.drawable.ic_boat
            code and CABLEWAY != 0 -> R.drawable.ic_funicular
            code and CAR_TRAIN != 0 -> R.drawable.ic_autoverlad
            else -> R.drawable.ic_train
        }
    }

    /**
     * The word for where the leg stops: a stand for buses and trams, a pier for ships, else a
     * platform.
     */
    fun label(context: Context, leg: Leg): String {
        val code = transportCode(leg)
        return context.getString(
            when {
                code and (BUS or TRAM) != 0 -> R.string.legs_label_stand
                code and SHIP != 0 -> R.string.legs_label_pier
                else -> R.string.legs_label_platform
            }
        )
    }

    /**
     * A duration as hours and minutes, e.g. "1 h 5 min" or "25 min"; compact leaves out the spaces
     * before the units ("1h 5min"), as the trip rows show it.
     */
    fun formatDuration(hours: Int, minutes: Int, compact: Boolean): String {
        val gap = if (compact) "" else " "
        return if (hours > 0) "$hours${gap}h $minutes${gap}min" else "$minutes${gap}min"
    }

    /** A HAFAS date (yyyy-MM-dd) and time (HH:mm:ss) as one local date-time; null if either is missing. */
    fun combineDateAndTime(date: String?, time: String?): LocalDateTime? {
        if (date.isNullOrBlank() || time.isNullOrBlank()) return null
        return LocalDateTime.parse("$date $time", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
    }

    /**
     * Opens the device calendar with a new event for the trip: from its first departure to its last
     * arrival, titled origin - destination.
     */
    fun addToCalendar(activity: Activity, trip: Trip) {
        val begin = trip.firstLeg.departureDateTime?.toDate()?.time
        val end = trip.lastLeg.arrivalDateTime?.toDate()?.time
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
            .putExtra(CalendarContract.Events.TITLE, "${trip.firstLeg.origin.name} - ${trip.lastLeg.destination.name}")
        activity.startActivity(intent)
    }
}
