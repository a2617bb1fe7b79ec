/*
 * Stand-in for the unserved Samsung Pay SDK (samsungpay.jar, not on Maven): a card registered in
 * Samsung Pay; the app calls none of its members.
 */
package com.samsung.android.sdk.samsungpay.v2.payment;

public class CardInfo {
}
