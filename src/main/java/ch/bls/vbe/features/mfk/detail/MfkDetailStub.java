/*
 * Declares an empty final class with no fields or methods of its own.
 */
package ch.bls.vbe.features.mfk.detail;

public final class MfkDetailStub {
}
