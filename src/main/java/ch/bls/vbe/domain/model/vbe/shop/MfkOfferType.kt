/*
 * Two-value enum that each MfkType uses to mark its offer as ROUTE or PRODUCT.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class MfkOfferType {
    ROUTE,
    PRODUCT
}
