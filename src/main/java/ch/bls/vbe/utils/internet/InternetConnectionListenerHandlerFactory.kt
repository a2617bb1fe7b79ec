/*
 * Groups the connectivity state values, the listener that receives them and the
 * register/unregister handler contract. The companion's create function builds a handler, which
 * reports nothing until register is called.
 */
package ch.bls.vbe.utils.internet

import android.net.ConnectivityManager

class InternetConnectionListenerHandlerFactory {

    companion object {
        fun create(connectivityManager: ConnectivityManager, internetConnectionListener: InternetConnectionListener?) : InternetConnectionListenerHandler {
            // This always builds the V2 handler, and the listener may be null.
            return InternetConnectionListenerHandlerV2(connectivityManager, internetConnectionListener)
        }
    }

    enum class InternetConnectionState {
        LOST, UNAVAILABLE, LOSING, AVAILABLE
    }

    interface InternetConnectionListener {
        fun onInternetConnectionStateChanged(state: InternetConnectionState)
    }

    interface InternetConnectionListenerHandler {
        fun register()
        fun unregister()
    }

}
