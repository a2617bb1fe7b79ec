/*
 * Converts between the token-template DTO and the domain TokenTemplateResponse in both directions,
 * copying the nullable tokenTemplate through unchanged.
 */
package ch.bls.vbe.data.model.checkin

import ch.bls.vbe.domain.model.checkin.TokenTemplateResponse

object TokenTemplateResponseDtoMapper {

    fun mapFromDto(dto: TokenTemplateResponseDto): TokenTemplateResponse {
        return TokenTemplateResponse(tokenTemplate = dto.tokenTemplate)
    }

    fun mapToDto(response: TokenTemplateResponse): TokenTemplateResponseDto {
        return TokenTemplateResponseDto(tokenTemplate = response.tokenTemplate)
    }
}
