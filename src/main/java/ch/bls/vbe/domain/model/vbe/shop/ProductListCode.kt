package ch.bls.vbe.domain.model.vbe.shop

/**
 * Groups products by whether they can be subscribed in the VBE.
 */
enum class ProductListCode {
    NDVABOS, // nicht im VBE abonnierbare Produkte
    VERBUNDABOS // im VBE abonnierbare Produkte
}
