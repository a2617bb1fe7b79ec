/*
 * Holds only an empty final class with no members or behavior.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailSentinel {}
