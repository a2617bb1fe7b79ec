/*
 * Data-class implementation whose value method returns the constructor string unchanged.
 */
package com.zalririx.sdk.api.domains

data class UserClientOptionRest(val value: String) : UserClientOption {
    override fun value(): String = value

}
