/*
 * Read-only serializable record of category, line, number and operator codes in which every field,
 * including the route index range, is nullable and may be absent.
 */
package ch.bls.vbe.domain.model.hafas.tripV2

import java.io.Serializable

data class ProductType(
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
    val routeIdxTo: Int?
): Serializable
