/*
 * Plain JUnit checks, run without Robolectric, of rules the SDK relies on: PhoneNumber
 * normalization, the Kind an ErrorResponseImpl gets from an HTTP status or an exception, how
 * ErrorDispatcher passes a network failure on, and how Gson reads a PassRest that has no tariff
 * id.
 */
package com.zalririx.sdk

import app.auth.ErrorDispatcher
import app.auth.GsonProvider
import com.zalririx.sdk.api.domains.pass.tariff.TariffId
import com.zalririx.sdk.api.domains.user.PhoneNumber
import com.zalririx.sdk.api.utils.Dispatcher
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseImpl
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal.Kind
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.IOException

/**
 * Rules the SDK's sign-in and result dispatching rest on: the phone number a user signs in with,
 * and the kind each failed HTTP call is reported as.
 */
class SdkRulesTest {

    @Test
    fun phoneNumberIsNormalizedToInternationalFormOrRejected() {
        // A 0041 prefix or a +41 with spaces, parentheses and dashes both normalize to
        // +41791234567, while a national number beginning with a single 0 is rejected.
        assertEquals("+41791234567", PhoneNumber("0041 79 123 45 67").value)
        assertEquals("+41791234567", PhoneNumber("+41 (79) 123-45-67").value)
        assertThrows(IllegalArgumentException::class.java) { PhoneNumber("079 123 45 67") }
    }

    @Test
    fun failedCallsAreClassifiedByStatusThenByCause() {
        // Responses built from a status code are classified by that code, with 401 and 403 both
        // counting as auth errors; responses built from an exception are classified by its type,
        // IOException as a network error and anything else as unknown.
        assertEquals(Kind.AUTH_ERROR, ErrorResponseImpl(401, 1, "unauthorized").kind)
        assertEquals(Kind.AUTH_ERROR, ErrorResponseImpl(403, 1, "forbidden").kind)
        assertEquals(Kind.NOT_FOUND_ERROR, ErrorResponseImpl(404, 1, "missing").kind)
        assertEquals(Kind.WORKFLOW_ERROR, ErrorResponseImpl(422, 1, "workflow").kind)
        assertEquals(Kind.SERVER_ERROR, ErrorResponseImpl(503, 1, "down").kind)
        assertEquals(Kind.NETWORK_ERROR, ErrorResponseImpl(IOException("offline")).kind)
        assertEquals(Kind.UNKNOWN_ERROR, ErrorResponseImpl(IllegalStateException("bug")).kind)
    }

    @Test
    fun aNetworkFailureReachesTheDispatcherAsTheExceptionItCameFrom() {
        val offline = IOException("offline")
        var seen: IOException? = null
        // Only onNetworkError and onServerError are overridden; assertSame then checks that the
        // handler gets the original exception instance.
        ErrorDispatcher.dispatchError(ErrorResponseImpl(offline), object : Dispatcher.WithApiCall {
            override fun onNetworkError(exception: IOException) { seen = exception }
            override fun onServerError() {}
        })
        assertSame(offline, seen)
    }

    @Test
    fun aCalsaRaPassWithoutTariffIdReadsWithTheCalsaRaTariff() {
        // A calsaRa pass without a tariffId is given the CalsaRa tariff "T-CH-calsara" when it is
        // read.
        val pass = GsonProvider.gson.fromJson("""{"type":"calsaRa","id":"p1"}""", PassRest::class.java)
        assertEquals(TariffId.create("T-CH-calsara"), pass.tariffId)
    }
}
