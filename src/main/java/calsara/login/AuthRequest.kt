/*
 * Bundles what one login-related request needs: its kind, the settings and discovery data it runs
 * against, and optional scope, page, code and reauthentication details. Unless one is given, the
 * request id is a fresh random UUID, so two requests that are otherwise equal still differ.
 */
package calsara.login

import ch.sbb.spc.Settings
import java.util.UUID

data class AuthRequest(
    val requestType: RequestType,
    val sidSettings: Settings,
    val discoveryData: DiscoveryRepository.DiscoveryData,
    val scope: ScopeSet? = null,
    val isForceRefresh: Boolean = false,
    val requestId: String = UUID.randomUUID().toString(),
    val reauthenticationMethod: ReauthenticationMethod = ReauthenticationMethod.DEVICE_SCREENLOCK,
    val screenLockInfoText: String? = null,
    val page: MainMenuItem? = null,
    val code: String? = null,
) {

    enum class RequestType {
        LOGIN,
        LOGOUT,
        TOKEN,
        USERINFO,
        CALSARA_PAGE,
        REAUTHENTICATE,
        REGISTER,
        FILL_USERINFO,
    }

    /**
     * Prints every field, but under the class name Request.
     */
    override fun toString(): String {
        return "Request(requestType=$requestType, sidSettings=$sidSettings, discoveryData=$discoveryData, scope=$scope" +
                ", isForceRefresh=$isForceRefresh, requestId=$requestId, reauthenticationMethod=$reauthenticationMethod" +
                ", screenLockInfoText=$screenLockInfoText, page=$page, code=$code)"
    }

}
