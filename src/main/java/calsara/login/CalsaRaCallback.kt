/*
 * Callback for a string success or update result, or a failure carrying a code and a message.
 */
package calsara.login

interface CalsaRaCallback {
    fun onSuccess(s: String?)
    fun onUpdate(s: String?)
    fun onFailure(s: String?, code: Int, message: CharSequence?)
}
