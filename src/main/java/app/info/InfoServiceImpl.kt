package app.info

import api.InfoApi
import com.zalririx.sdk.api.services.Info

/**
 * The SDK's info provider (ZalririxSdk.infoProvider) over the v1/info API.
 */
internal class InfoServiceImpl(private val infoApi: InfoApi) : Info
