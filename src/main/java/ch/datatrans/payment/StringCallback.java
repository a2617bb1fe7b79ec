/*
 * Callback that receives a single string result through onResult.
 */
package ch.datatrans.payment;

interface StringCallback {

	void onResult(String result);
}
