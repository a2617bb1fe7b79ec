package ch.bls.vbe.features.mfk.detail;

/**
 * Declares no members, and being final it cannot be subclassed.
 */
public final class MfkDetailPlaceholder {
}
