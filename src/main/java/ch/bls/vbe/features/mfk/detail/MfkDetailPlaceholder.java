/*
 * Empty final class with no fields or methods.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailPlaceholder {
}
