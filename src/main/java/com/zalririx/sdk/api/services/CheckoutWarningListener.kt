/*
 * A single-method callback for a checkout warning; as a fun interface it can be a lambda.
 */
package com.zalririx.sdk.api.services


fun interface CheckoutWarningListener {
    fun onCheckoutWarning()
}
