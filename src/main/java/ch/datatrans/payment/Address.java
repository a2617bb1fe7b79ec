package ch.datatrans.payment;

/** Part of the payment options; the code reads it but uses none of its members. */
public class Address {
}
