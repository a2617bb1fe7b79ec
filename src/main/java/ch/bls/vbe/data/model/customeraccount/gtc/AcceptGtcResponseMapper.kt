/*
 * Converts AcceptGtcResponse between its domain and DTO forms in both directions, copying both
 * fields unchanged, so a round trip through the two methods keeps the same flag and version.
 */
package ch.bls.vbe.data.model.customeraccount.gtc

import ch.bls.vbe.domain.model.customeraccount.gtc.AcceptGtcResponse

object AcceptGtcResponseMapper {

    fun mapToDto(acceptGtcResponse: AcceptGtcResponse): AcceptGtcResponseDto {
        return AcceptGtcResponseDto(
            hasAcceptedLatestGtc = acceptGtcResponse.hasAcceptedLatestGtc,
            version = acceptGtcResponse.version
        )
    }

    /**
     * Gson does not enforce Kotlin non-null types, so a response missing agbVersion can still
     * reach this point with a null version.
     */
    fun mapFromDto(dto: AcceptGtcResponseDto): AcceptGtcResponse {
        return AcceptGtcResponse(
            hasAcceptedLatestGtc = dto.hasAcceptedLatestGtc,
            version = dto.version
        )
    }
}
