/*
 * Empty class with no fields or methods, holding no state or behavior.
 */
package ch.datatrans.payment;

class ModeOrdinalMap {
}
