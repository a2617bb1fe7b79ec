package ch.bls.vbe.features.mfk.detail;

/**
 * Empty final class: no state, no behaviour, no subclasses possible.
 */
public final class MfkDetailMarker {
}
