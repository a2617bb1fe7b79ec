package ch.bls.vbe.run

import stubs.backend.BackendStub
import stubs.calsara.LoginStandIn
import stubs.calsara.MobileCardService
import stubs.datatrans.DatatransStandIn
import stubs.zalririx.ZalririxBackend

/**
 * The outside services the app calls, from stubs/: each one started in-process on a free port unless its URL
 * setting (README) is already given, and the app's settings pointed at it.
 */
class Stubs private constructor() {
    var backend: BackendStub? = null
    var zalririx: ZalririxBackend? = null
    var datatrans: DatatransStandIn? = null
    var login: LoginStandIn? = null
    var mobileCard: MobileCardService? = null
    private val set = mutableListOf<String>()

    private fun given(vararg keys: String) = keys.all { !System.getProperty(it).isNullOrEmpty() }

    private fun put(key: String, value: String) {
        System.setProperty(key, value)
        set += key
    }

    fun stop() {
        if (started === this) started = null
        set.forEach(System::clearProperty)
        backend?.stop()
        zalririx?.stop()
        datatrans?.stop()
        login?.stop()
        mobileCard?.stop()
    }

    companion object {
        /** The URL settings of the stubs. */
        val settings = listOf("vbe.backend.url", "vbe.gateway.url", "zalririx.api.url", "zalririx.sts.url", "datatrans.url",
            "calsara.login.url", "calsara.mobile.url")

        /** The stubs started last and not stopped (the phone's SMS come from its tracking replacement). */
        var started: Stubs? = null

        fun start(): Stubs = Stubs().apply {
            started = this
            if (!given("vbe.backend.url", "vbe.gateway.url")) backend = BackendStub.start(0).also {
                put("vbe.backend.url", it.baseUrl())
                put("vbe.gateway.url", it.gatewayUrl())
            }
            if (!given("zalririx.api.url", "zalririx.sts.url")) zalririx = ZalririxBackend.start(0).also {
                // Under the backend's domain name: the app's error mapping tells its answers by it
                put("zalririx.api.url", it.domainUrl())
                put("zalririx.sts.url", it.stsUrl())
            }
            if (!given("datatrans.url")) datatrans = DatatransStandIn.start(0).also { put("datatrans.url", it.baseUrl()) }
            if (!given("calsara.login.url")) login = LoginStandIn.start(0).also { put("calsara.login.url", it.baseUrl()) }
            if (!given("calsara.mobile.url")) mobileCard = MobileCardService.start(0).also { put("calsara.mobile.url", it.baseUrl()) }
        }
    }
}
