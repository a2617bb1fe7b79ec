/*
 * Maps four FareNetwork values to drawable resource IDs. Any other value yields null, so callers
 * must handle a missing icon.
 */
package app.ui.util

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.vbe.shop.FareNetwork

val FareNetwork.iconRef: Int?
    get() {
        return when (this) {
            FareNetwork.Libero -> R.drawable.ic_libero
            FareNetwork.Passepartout -> R.drawable.ic_passepartout
            FareNetwork.OndeVerte -> R.drawable.ic_onde_verte
            FareNetwork.Frimobil -> R.drawable.ic_frimobil
            else -> null
        }
    }
