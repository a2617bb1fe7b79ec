/*
 * Models a closed set of fare networks. Each network has a display name, an optional zone-plan
 * document URL and the numeric ids that belong to it, and byId maps an id back to its network.
 */
package ch.bls.vbe.domain.model.vbe.shop

sealed class FareNetwork(val networkName: String, val networkPlanUrl: String?, val ids: List<Int>) {
    companion object {
        /**
         * Checks Libero, Passepartout, OndeVerte and then Frimobil, returning the first network
         * whose list holds the id. For example, 441 gives OndeVerte and an unlisted id gives null.
         * Dv has an empty id list, so byId never returns it.
         */
        fun byId(id: Int): FareNetwork? = when {
            Libero.ids.contains(id) -> Libero
            Passepartout.ids.contains(id) -> Passepartout
            OndeVerte.ids.contains(id) -> OndeVerte
            Frimobil.ids.contains(id) -> Frimobil
            else -> null
        }
    }

    object Libero : FareNetwork("Libero", "https://transit.example/-/media/pdf/fahrplaene/bahn/netzplaene/zonenplan-libero.pdf", listOf(446, 459, 470, 477, 486))

    object Passepartout : FareNetwork("Passepartout", "https://transit.example/-/media/pdf/fahrplaene/bahn/zonenplaene/zonenplan_passepartout.pdf", listOf(442, 443, 473, 474))

    object OndeVerte : FareNetwork("OndeVerte", "https://transit.example/-/media/pdf/fahrplaene/bahn/zonenplaene/zonenplan-ondeverte.pdf", listOf(441))

    object Dv : FareNetwork("DV", null, listOf())
    object Frimobil : FareNetwork("Frimobil","https://transit.example/-/media/pdf/fahrplaene/bahn/zonenplaene/zonenplan-frimobil.pdf", listOf(484))

}
