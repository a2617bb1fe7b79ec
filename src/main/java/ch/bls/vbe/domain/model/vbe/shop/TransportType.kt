/*
 * Lists the modes of transport (ship, bus and rail) plus an UNKNOWN value.
 */
package ch.bls.vbe.domain.model.vbe.shop

enum class TransportType {
    SCHIFF,
    BUS,
    BAHN,
    UNKNOWN
}
