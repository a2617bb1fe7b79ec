/*
 * Status values held in Refund.reservationRefundStatus; because Refund is Serializable, Java
 * serialization stores each constant by name, so renaming one stops already serialized refunds
 * from being read back.
 */
package ch.bls.vbe.domain.model.vbe.shop.refund

/**
 * Domain model for reservation refund status codes.
 */
enum class ReservationRefundStatusCode {
    NOVA_OFFERIERE_LEISTUNGEN_SUCCESS,
    NOVA_KAUFE_LEISTUNGEN_SUCCESS,
    NOVA_KAUFE_LEISTUNGEN_FAILED,
    NOVA_REFUND_ERSTELLE_BELEGE_SUCCESS,
    NOVA_REFUND_ERSTELLE_BELEGE_FAILED,
    NOVA_REFUND_BESTAETIGE_PRODUKTION_SUCCESS,
    NOVA_REFUND_BESTAETIGE_PRODUKTION_FAILED,
    NOVA_REFUND_SEND_MAIL_FAILED,
    NOVA_REFUND_SUCCESS,
    UNKNOWN
}
