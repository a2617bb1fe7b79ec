/*
 * Serializable stop record pairing the planned time, date, zone and track with nullable real-time
 * counterparts.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable
import java.math.BigDecimal

data class OriginDestType(
    var name: String,
    var type: String,
    var id: String,
    var extId: String?,
    var lon: BigDecimal,
    var lat: BigDecimal,
    var routeIdx: Int,
    var time: String,
    var date: String,
    var tz: Int,
    var track: Track?,
    var rtTime: String?,
    var rtDate: String?,
    var rtTz: Int?,
    var rtTrack: String?
): Serializable {
    /**
     * Rebuilt on each read with no backing field; DateTimeModel.newInstance gets both planned and
     * real-time values and may yield null.
     */
    val dateTime: DateTimeModel? get() {
        return DateTimeModel.newInstance(date, time, rtDate, rtTime)
    }
}
