/*
 * Declares the callback-based calls for creating users and signing in. Each of the three create
 * calls takes a Draft and receives the created details. The authenticate call exchanges an app id,
 * pseudonym and device id for an AuthResponse, and requestOtp asks for a one-time password for a
 * username on a device.
 */
package api

import com.zalririx.sdk.internal.adapters.https.model.AuthResponse
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.https.model.OTPResponse
import com.zalririx.sdk.internal.domains.user.RmvSmartUserCreationDetails
import com.zalririx.sdk.internal.domains.user.CalsaRaUserCreationDetails
import com.zalririx.sdk.internal.domains.user.UserDetailsImpl

interface UserApi {
    fun createRmvSmartUser(details: RmvSmartUserCreationDetails.Draft, callback: HttpCallback<RmvSmartUserCreationDetails>)
    fun createCalsaRaUser(details: CalsaRaUserCreationDetails.Draft, calsaRaCallback: HttpCallback<CalsaRaUserCreationDetails>)
    fun authenticate(appId: String, pseudonym: String, deviceId: String, callback: HttpCallback<AuthResponse>)
    fun requestOtp(username: String, deviceId: String, otpCallback: HttpCallback<OTPResponse>)
    fun createUser(details: UserDetailsImpl.Draft, userDetailsCallback: HttpCallback<UserDetailsImpl>)
}
