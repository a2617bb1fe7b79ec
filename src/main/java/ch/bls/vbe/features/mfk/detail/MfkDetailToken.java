/*
 * Declares an empty final class that carries no state or behaviour of its own.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailToken {
}
