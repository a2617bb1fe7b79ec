/*
 * Copies the two GTC strings between GtcResponseDto and the domain GtcResponse in both directions,
 * with no checks or changes.
 */
package ch.bls.vbe.data.model.vbe

import ch.bls.vbe.domain.model.vbe.GtcResponse

object GtcResponseMapper {
    fun mapFromDto(dto: GtcResponseDto): GtcResponse {
        return GtcResponse(dto.version, dto.contentHtml)
    }

    fun mapToDto(gtcResponse: GtcResponse): GtcResponseDto {
        return GtcResponseDto(gtcResponse.version, gtcResponse.contentHtml)
    }
}
