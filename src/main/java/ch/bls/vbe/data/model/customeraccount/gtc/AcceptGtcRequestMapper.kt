/*
 * Builds the wire DTO from the domain AcceptGtcRequest by copying its version string unchanged.
 */
package ch.bls.vbe.data.model.customeraccount.gtc

import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcRequest

object AcceptGtcRequestMapper {

    fun mapToDto(acceptGtcRequest: AcceptGtcRequest): AcceptGtcRequestDto {
        return AcceptGtcRequestDto(acceptGtcRequest.version)
    }
}
