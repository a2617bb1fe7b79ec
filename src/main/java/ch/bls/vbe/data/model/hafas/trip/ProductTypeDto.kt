/*
 * Immutable Serializable data-layer record of a product with admin, cat-prefixed codes, line,
 * name, num, operator fields and routeIdxFrom/routeIdxTo; every field is nullable.
 */
package ch.bls.vbe.data.model.hafas.trip

import java.io.Serializable

data class ProductTypeDto(
    val admin: String?,
    val catCode: String?,
    val catIn: String?,
    val catOut: String?,
    val catOutL: String?,
    val catOutS: String?,
    val line: String?,
    val name: String?,
    val num: String?,
    val operator: String?,
    val operatorCode: String?,
    val routeIdxFrom: Int?,
    val routeIdxTo: Int?,
) : Serializable
