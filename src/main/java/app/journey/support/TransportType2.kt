/*
 * Enumerates the transport types offered for selection. NONE is a member in its own right, so a
 * selection state always holds a non-null value.
 */
package app.journey.support

enum class TransportType2 {
    AUTO,
    VELO,
    FUSS,
    NONE;
}
