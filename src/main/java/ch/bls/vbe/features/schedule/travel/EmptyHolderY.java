/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package ch.bls.vbe.features.schedule.travel;

public final class EmptyHolderY {
}
