/*
 * Receives fingerprint outcomes: a hint reset after success, and delayed authentication errors.
 */
package calsara.login

interface FingerprintListener {
    fun onHintReset()
    fun onError(errorCode: Int, errString: CharSequence?)
}
