/*
 * Wraps a string as a UserClientOption; of builds a UserClientOptionRest without checking the
 * value.
 */
package com.zalririx.sdk.api.domains

interface UserClientOption {
    fun value(): String

    companion object {
        fun of(value: String): UserClientOption = UserClientOptionRest(value)
    }
}
