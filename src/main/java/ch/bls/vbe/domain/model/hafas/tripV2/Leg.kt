/*
 * Models one leg of a trip as a serializable value and derives status and display facts from it:
 * timing and delay flags from the origin and destination date-times, a count of intermediate stops
 * from the stop list, and a label chosen by mapping the leg category to a pace group. The four
 * properties declared with initializers are computed once, when the object is built. The
 * getter-based properties read the data and the clock again on each access.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable
import org.joda.time.LocalDateTime
import org.joda.time.Period
import org.joda.time.PeriodType

data class Leg(
    val origin: OriginDestType,
    val destination: OriginDestType,
    val products: List<ProductType>?,
    val stopList: StopList? = null,
    val idx: String,
    val name: String,
    val category: LegCategory?,
    val number: String?,
    val type: LegType,
    val cancelled: Boolean = false,
    val reachable: Boolean,
    val direction: String?,
    val walkDurationString: String?,
    val noteList: LegNotes?
) : Serializable {
    /**
     * Stored at construction; a leg without a stop list has zero stops in between and therefore
     * counts as direct.
     */
    val isDirect = stopsInBetween == 0
    /**
     * Both inputs compare against the clock during construction, so this flag keeps the value from
     * the moment the leg was created.
     */
    val isOngoing = isDepartureInPast && isArrivalInFuture
    /**
     * Only journey legs can be unreachable; any other leg type yields false whatever the reachable
     * flag holds.
     */
    val isNotReachable = type == LegType.JNY && !reachable
    /**
     * Elvis binds tighter than ||, so each side defaults to false on a missing track before the
     * two are combined.
     */
    val hasTrackChanged = origin.track?.didTrackChange ?: false || destination.track?.didTrackChange ?: false
    val arrivalDateTime: LocalDateTime? get() = destination.dateTime?.mergedDateTime
    val departureDateTime: LocalDateTime? get() = origin.dateTime?.mergedDateTime

    /**
     * Whole minutes between departure and arrival, read from the single minutes field; for
     * example, 10:05 to 10:47 gives 42.
     */
    val duration
        get() = Period(departureDateTime, arrivalDateTime, PeriodType.minutes()).getValue(0)

    val needsToWalk: Boolean get() = type != LegType.JNY

    /**
     * Groups categories by pace; a null or unlisted category falls to UNKNOWN, which getPearlName
     * turns into an empty label.
     */
    private val pace: PaceType
        get() = when (category) {
            LegCategory.R,
            LegCategory.RSB,
            LegCategory.TER -> PaceType.MEDIUM0

            LegCategory.E,
            LegCategory.S,
            LegCategory.SN,
            LegCategory.SZ -> PaceType.MEDIUM1

            LegCategory.STB -> PaceType.MEDIUM2

            LegCategory.AIR,
            LegCategory.ALS,
            LegCategory.ARC,
            LegCategory.ATR,
            LegCategory.AVE,
            LegCategory.BEX,
            LegCategory.CAT,
            LegCategory.CNL,
            LegCategory.D,
            LegCategory.EC,
            LegCategory.EM,
            LegCategory.EN,
            LegCategory.ES,
            LegCategory.EST,
            LegCategory.EXB,
            LegCategory.FYR,
            LegCategory.GEX,
            LegCategory.IC,
            LegCategory.ICB,
            LegCategory.ICE,
            LegCategory.ICN,
            LegCategory.IN,
            LegCategory.IR,
            LegCategory.IRE,
            LegCategory.IT,
            LegCategory.NZ,
            LegCategory.OEC,
            LegCategory.OIC,
            LegCategory.RB,
            LegCategory.RE,
            LegCategory.RJ,
            LegCategory.TAL,
            LegCategory.TE,
            LegCategory.TGV,
            LegCategory.THA,
            LegCategory.TLK,
            LegCategory.UUU,
            LegCategory.VAE,
            LegCategory.VIA,
            LegCategory.X,
            LegCategory.X2 -> PaceType.FAST

            LegCategory.AG,
            LegCategory.ALV,
            LegCategory.ART,
            LegCategory.ARZ,
            LegCategory.ATZ,
            LegCategory.AVA,
            LegCategory.EXT,
            LegCategory.GB,
            LegCategory.JAT,
            LegCategory.KAT,
            LegCategory.KB,
            LegCategory.KUT,
            LegCategory.L,
            LegCategory.MAT,
            LegCategory.MP,
            LegCategory.P,
            LegCategory.SB,
            LegCategory.SL,
            LegCategory.TX,
            LegCategory.UEX,
            LegCategory.WB,
            LegCategory.ZUG,
            LegCategory.PB -> PaceType.SLOW0

            LegCategory.EB,
            LegCategory.M,
            LegCategory.NB,
            LegCategory.U -> PaceType.SLOW1

            LegCategory.B,
            LegCategory.BN,
            LegCategory.BUS,
            LegCategory.NFB,
            LegCategory.NFO,
            LegCategory.NFT,
            LegCategory.STR,
            LegCategory.T,
            LegCategory.TRO -> PaceType.SLOW2

            LegCategory.BAT,
            LegCategory.BAV,
            LegCategory.FAE,
            LegCategory.FUN,
            LegCategory.LB -> PaceType.SLOW3

            LegCategory.WALK -> PaceType.WALK

            else -> PaceType.UNKNOWN
        }

    fun getPearlName(): String? {
        return products?.let {
            when (pace) {
                PaceType.FAST, PaceType.MEDIUM0, PaceType.SLOW0, PaceType.SLOW3 -> category.toString()
                PaceType.MEDIUM1, PaceType.MEDIUM2, PaceType.SLOW1, PaceType.SLOW2 -> "$category ${products.first().line}"
                else -> ""
            }
        }
    }

    /**
     * The stop list includes origin and destination, so five stops give three in between; a
     * missing list gives 0.
     */
    val stopsInBetween: Int get() = stopList?.stops?.size?.minus(2) ?: 0
    val isArrivalDelayed: Boolean get() = destination.dateTime?.isDelayed ?: false
    /**
     * Each past or future check reads the clock on every call and yields false when the date-time
     * is missing.
     */
    val isArrivalInFuture: Boolean get() = destination.dateTime?.mergedDateTime?.isAfter(LocalDateTime.now()) ?: false
    val isArrivalInPast: Boolean get() = destination.dateTime?.mergedDateTime?.isBefore(LocalDateTime.now()) ?: false
    val isDelayed: Boolean get() = isDepartureDelayed || isArrivalDelayed
    val isDepartureDelayed: Boolean get() = origin.dateTime?.isDelayed ?: false
    val isDepartureInPast: Boolean get() = origin.dateTime?.mergedDateTime?.isBefore(LocalDateTime.now()) ?: false
}
