/*
 * Converts origin and destination points between the data-layer DTO and the domain OriginDestType,
 * copying every field by name except the track, which is handled differently in each direction.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.OriginDestType
import ch.bls.vbe.domain.model.hafas.tripV2.Track

object OriginDestTypeMapper {
    /**
     * Wraps the DTO's track and rtTrack together into a Track, and also copies rtTrack unchanged
     * into its own field, so the domain object carries it in both places.
     */
    fun mapFromDto(dto: OriginDestTypeDto): OriginDestType {
        return OriginDestType(
            name = dto.name,
            type = dto.type,
            id = dto.id,
            extId = dto.extId,
            lon = dto.lon,
            lat = dto.lat,
            routeIdx = dto.routeIdx,
            time = dto.time,
            date = dto.date,
            tz = dto.tz,
            track = Track(dto.track, dto.rtTrack),
            rtTime = dto.rtTime,
            rtDate = dto.rtDate,
            rtTz = dto.rtTz,
            rtTrack = dto.rtTrack,
        )
    }
    /**
     * Reads back only scheduledTrack from Track, giving null when the domain track is null; the
     * DTO's rtTrack comes from the domain's rtTrack field, not from Track.
     */
    fun mapToDto(originDestType: OriginDestType): OriginDestTypeDto {
        return OriginDestTypeDto(
            name = originDestType.name,
            type = originDestType.type,
            id = originDestType.id,
            extId = originDestType.extId,
            lon = originDestType.lon,
            lat = originDestType.lat,
            routeIdx = originDestType.routeIdx,
            time = originDestType.time,
            date = originDestType.date,
            tz = originDestType.tz,
            track = originDestType.track?.let { it.scheduledTrack },
            rtTime = originDestType.rtTime,
            rtDate = originDestType.rtDate,
            rtTz = originDestType.rtTz,
            rtTrack = originDestType.rtTrack,
        )
    }
}
