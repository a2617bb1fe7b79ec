/*
 * Converts product data between ProductTypeDto and the domain ProductType in both directions,
 * copying each of the thirteen fields by name with no renaming, defaulting or null checks.
 */
package ch.bls.vbe.data.model.hafas.trip

import ch.bls.vbe.domain.model.hafas.tripV2.ProductType

object ProductTypeMapper {
    /**
     * Nulls pass through unchanged, so the domain ProductType has to accept null for every field
     * the DTO may leave empty.
     */
    fun mapFromDto(dto: ProductTypeDto): ProductType {
        return ProductType(
            admin = dto.admin,
            catCode = dto.catCode,
            catIn = dto.catIn,
            catOut = dto.catOut,
            catOutL = dto.catOutL,
            catOutS = dto.catOutS,
            line = dto.line,
            name = dto.name,
            num = dto.num,
            operator = dto.operator,
            operatorCode = dto.operatorCode,
            routeIdxFrom = dto.routeIdxFrom,
            routeIdxTo = dto.routeIdxTo,
        )
    }
    /**
     * Mirror of mapFromDto; unlike OriginDestTypeMapper there is no nested type, so nothing is
     * dropped or rebuilt on the way back to the DTO.
     */
    fun mapToDto(productType: ProductType): ProductTypeDto {
        return ProductTypeDto(
            admin = productType.admin,
            catCode = productType.catCode,
            catIn = productType.catIn,
            catOut = productType.catOut,
            catOutL = productType.catOutL,
            catOutS = productType.catOutS,
            line = productType.line,
            name = productType.name,
            num = productType.num,
            operator = productType.operator,
            operatorCode = productType.operatorCode,
            routeIdxFrom = productType.routeIdxFrom,
            routeIdxTo = productType.routeIdxTo,
        )
    }
}
