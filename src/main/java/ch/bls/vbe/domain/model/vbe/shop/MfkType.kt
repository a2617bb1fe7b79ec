/*
 * Binds each MfkType object to a fare network, a product id and an offer type. byProductId maps a
 * product id back to its object.
 */
package ch.bls.vbe.domain.model.vbe.shop

sealed class MfkType(
        val fareNetwork: FareNetwork,
        val productId: Int,
        val offerType: MfkOfferType
) {

    object Libero : MfkType(FareNetwork.Libero, 10974, MfkOfferType.PRODUCT)

    object LiberoMultipleDayTicket: MfkType(FareNetwork.Libero, 10982, MfkOfferType.ROUTE)

    object Passepartout : MfkType(FareNetwork.Passepartout, 11111, MfkOfferType.ROUTE)

    object OndeVerte: MfkType(FareNetwork.OndeVerte, 8755, MfkOfferType.ROUTE)

    object DV : MfkType(FareNetwork.Dv, 5361, MfkOfferType.ROUTE)

    companion object {
        /**
         * Compares the id with each object's productId, so 8755 gives OndeVerte and an id matching
         * none of them gives null.
         */
        fun byProductId(productId: Int): MfkType? = when (productId) {
            Libero.productId -> Libero
            LiberoMultipleDayTicket.productId -> LiberoMultipleDayTicket
            Passepartout.productId -> Passepartout
            OndeVerte.productId -> OndeVerte
            DV.productId -> DV
            else -> null
        }
    }
}
