/*
 * Turns platform network callbacks into InternetConnectionState values for one optional listener.
 * register subscribes a single callback object for networks that have the internet capability, and
 * unregister removes that same object, so the two calls are meant to alternate. With a null
 * listener, events still arrive but are dropped.
 */
package ch.bls.vbe.utils.internet

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionListener
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionListenerHandler
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionState.AVAILABLE
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionState.LOSING
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionState.LOST
import ch.bls.vbe.utils.internet.InternetConnectionListenerHandlerFactory.InternetConnectionState.UNAVAILABLE
import logging.Logger2

class InternetConnectionListenerHandlerV2(
    private val connectivityManager: ConnectivityManager,
    private val internetConnectionListener: InternetConnectionListener?
) : InternetConnectionListenerHandler {

    /**
     * The callback is held in a field rather than created per call because
     * unregisterNetworkCallback must receive the exact instance that was registered. Each platform
     * event maps to one state, and neither the Network argument nor maxMsToLive is passed on.
     */
    private val networkCallback: NetworkCallback = object: NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (internetConnectionListener != null) {
                internetConnectionListener.onInternetConnectionStateChanged(AVAILABLE)
            }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            if (internetConnectionListener != null) {
                internetConnectionListener.onInternetConnectionStateChanged(LOSING)
            }
        }

        override fun onLost(network: Network) {
            if (internetConnectionListener != null) {
                internetConnectionListener.onInternetConnectionStateChanged(LOST)
            }
        }

        override fun onUnavailable() {
            if (internetConnectionListener != null) {
                internetConnectionListener.onInternetConnectionStateChanged(UNAVAILABLE)
            }
        }
    }

    override fun register() {
        try {
            val builder = NetworkRequest.Builder()
            // The request matches any network that has the internet capability. Each further
            // capability added to this array would narrow the match.
            for (capability in arrayOf<Int?>(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            )) {
                builder.addCapability(capability!!)
            }
            // Any exception from building or registering is logged and swallowed, so a failed
            // registration is silent to the caller and no state is ever reported.
            connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
        } catch (ex: java.lang.Exception) {
            Logger2.logException(ex)
        }
    }

    override fun unregister() {
        try {
            // Exceptions, such as the one the platform raises for a callback that is not
            // registered, are logged instead of thrown.
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (ex: java.lang.Exception) {
            Logger2.logException(ex)
        }
    }
}
