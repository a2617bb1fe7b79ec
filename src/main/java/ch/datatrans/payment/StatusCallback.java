/*
 * Callback interface that receives a transaction id together with its card info.
 */
package ch.datatrans.payment;

interface StatusCallback {
	void onStatus(String transactionId, CardInfo2 cardInfo);
}
