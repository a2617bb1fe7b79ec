/*
 * A single-method callback for leaving the community; it can be a lambda.
 */
package com.zalririx.sdk.api.services


fun interface OutOfCommunityListener {
    fun onOutOfCommunity()
}
