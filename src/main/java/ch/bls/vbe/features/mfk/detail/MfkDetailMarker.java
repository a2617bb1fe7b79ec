/*
 * Declares an empty final class with no fields, methods or behavior of its own.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailMarker {}
