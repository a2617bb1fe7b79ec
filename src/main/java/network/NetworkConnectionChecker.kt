/*
 * Reports whether the device has an active network that is connected or connecting. On a negative
 * result it also shows a localized check-connection error through the optional BaseActions from
 * setBaseActions, or logs a warning when none is set.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import ch.bls.vbe.R
import ch.bls.vbe.base.BaseActions
import logging.Logger2

class NetworkConnectionChecker(
    private val appContext: Context
) {
    private var baseActions: BaseActions? = null

    fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo

        return if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
            true
        } else {
            if (baseActions != null) {
                baseActions!!.showErrorMessage(appContext.getString(R.string.global_check_internet_connection))
            } else {
                Logger2.warn("'BaseActions' is not set")
            }
            false
        }
    }

    fun setBaseActions(baseActions: BaseActions?) {
        this.baseActions = baseActions
    }
}
