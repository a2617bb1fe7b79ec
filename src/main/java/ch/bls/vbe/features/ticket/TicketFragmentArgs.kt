package ch.bls.vbe.features.ticket

import android.os.Bundle
import androidx.navigation.NavArgs
import ch.bls.vbe.domain.model.vbe.shop.reservation.response.AbstractReservation

/**
 * The ticket detail's navigation argument: the reservation that TicketsDirections.toTicket puts
 * under "reservation" (Serializable).
 */
data class TicketFragmentArgs(val reservation: AbstractReservation) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketFragmentArgs {
            bundle.classLoader = TicketFragmentArgs::class.java.classLoader
            require(bundle.containsKey("reservation")) {
                "Required argument \"reservation\" is missing and does not have an android:defaultValue"
            }
            @Suppress("DEPRECATION")
            val reservation = bundle.getSerializable("reservation") as AbstractReservation?
                ?: throw IllegalArgumentException("Argument \"reservation\" is marked as non-null but was passed a null value.")
            return TicketFragmentArgs(reservation)
        }
    }
}
