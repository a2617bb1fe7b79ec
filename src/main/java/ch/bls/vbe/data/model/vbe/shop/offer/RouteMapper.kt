/*
 * Converts routes between DTO and domain form, turning the transport-type string into a
 * TransportType enum and timestamp strings into Joda LocalDateTime values, and back again.
 */
package ch.bls.vbe.data.model.vbe.shop.offer

import ch.bls.vbe.domain.model.vbe.shop.Route
import ch.bls.vbe.domain.model.vbe.shop.TransportType
import org.joda.time.LocalDateTime

object RouteMapper {

    fun mapFromDto(routeDto: RouteDto): Route {
        return Route(
            origin = routeDto.origin,
            destination = routeDto.destination,
            vias = routeDto.vias,
            transportType = routeDto.transportType?.let {
                // valueOf needs an exact constant name, so any other string, including a lowercase
                // one, becomes UNKNOWN; a null type stays null.
                try {
                    TransportType.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    TransportType.UNKNOWN
                }
            },
            productValidFrom = LocalDateTime(routeDto.productValidFrom),
            withReturn = routeDto.withReturn,
            returnTimestamp = routeDto.returnTimestamp?.let { LocalDateTime(it) },
        )
    }

    /**
     * Writing UNKNOWN back yields the string "UNKNOWN", not the value that was originally
     * received.
     */
    fun mapToDto(route: Route): RouteDto {
        return RouteDto(
            origin = route.origin,
            destination = route.destination,
            vias = route.vias,
            transportType = route.transportType?.name,
            productValidFrom = "${route.productValidFrom}",
            withReturn = route.withReturn,
            returnTimestamp = route.returnTimestamp?.let { "$it" },
        )
    }
}
