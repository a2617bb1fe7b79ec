/*
 * Payment interval and terms URL as plain strings; the URL may be null.
 */
package ch.bls.vbe.data.model.vbe.shop

data class ContractInformationDto(
    val paymentInterval: String,
    val agbUrl: String?
)
