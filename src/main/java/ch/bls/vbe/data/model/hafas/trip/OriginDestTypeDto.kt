/*
 * Holds one origin or destination point as a mutable Serializable record: BigDecimal lon and lat,
 * time, date, tz and track, with nullable rt-prefixed counterparts.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable
import java.math.BigDecimal

data class OriginDestTypeDto(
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
    var track: String?,
    var rtTime: String?,
    var rtDate: String?,
    var rtTz: Int?,
    var rtTrack: String?,
) : Serializable
