/*
 * Contract for SMS sign-in, where sendAuthRequest submits the received code. The companion
 * factories build the SmsCode and PhoneNumber values from raw strings, and Listener has one
 * callback for each step, ending in onSuccess or onFailure with an AuthenticationError.
 */
package com.zalririx.sdk.api.services.authentication

import auth.SmsCodeRest
import auth.ValidatedPhoneNumber

interface SmsAuthenticator {

    fun sendAuthRequest(smsCode: SmsCode)

    interface SmsCode {
        fun value(): String

        companion object {
            /**
             * Callers get the SmsCode interface and never depend on the concrete SmsCodeRest type.
             */
            fun create(value: String): SmsCode {
                return SmsCodeRest(
                    value
                )
            }
        }
    }

    interface PhoneNumber {
        fun value(): String

        companion object {
            fun create(number: String): PhoneNumber {
                return ValidatedPhoneNumber(
                    number
                )
            }
        }
    }

    interface Listener {
        fun onRequesting(phoneNumber: PhoneNumber)

        fun onAwaitingCode(requested: Boolean)

        fun onValidatingCode(smsCode: SmsCode)

        fun onSuccess()

        fun onFailure(error: AuthenticationError)
    }
}
