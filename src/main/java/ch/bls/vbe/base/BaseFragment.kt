/*
 * Provides the shared base for fragments. onAttach requires the host context to implement
 * BaseActions, EventTracker, SecureScreen and Navigator, stores it under each of those roles, and
 * also keeps it as an optional SecureScreenOverride. checkInternetConnection tests reachability
 * with a socket connection off the main thread. onCreateAnimation replaces transitions with a
 * zero-length animation while skipAnimation is set.
 */
package ch.bls.vbe.base

import app.analytics.EventTracker
import android.content.Context
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import screen.SecureScreen
import screen.SecureScreenOverride

open class BaseFragment : Fragment() {

    /**
     * Stays null when the host does not implement SecureScreenOverride.
     */
    protected var secureScreenOverride: SecureScreenOverride? = null
        private set
    /**
     * Set in onAttach; reading it before the fragment is attached throws.
     */
    lateinit var baseActions: BaseActions
    lateinit var analytics: EventTracker
    lateinit var secureScreen: SecureScreen
    lateinit var navigator: Navigator

    private var skipAnimation = false

    // Opens a TCP connection to a public DNS server to check internet access
    private fun isInternetReachable(): Boolean {
        return try {
            val socket = Socket()
            socket.connect(InetSocketAddress(System.getProperty("vbe.connectivity.host", "8.8.8.8"), 53), 1500)
            socket.close()
            true
        } catch (e: IOException) {
            false
        }
    }

    fun checkInternetConnection(): Single<Boolean> {
        // The blocking connect runs on the io scheduler, and the result is delivered on the main
        // thread. Each subscription opens a new connection.
        return  Single.fromCallable { isInternetReachable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The checks run in order, and the first missing interface throws an IllegalStateException
        // naming it.
        if (context is BaseActions) {
            baseActions = context
        } else {
            throw IllegalStateException("Context must implement ${BaseActions::class.java.name}")
        }
        if (context is EventTracker) {
            analytics = context
        } else {
            throw IllegalStateException("Context must implement ${EventTracker::class.java.name}")
        }
        if (context is SecureScreen) {
            secureScreen = context
        } else {
            throw IllegalStateException("Context must implement ${SecureScreen::class.java.name}")
        }
        if (context is Navigator) {
            navigator = context
        } else {
            throw IllegalStateException("Context must implement ${Navigator::class.java.name}")
        }
        if (context is SecureScreenOverride) {
            secureScreenOverride = context
        }
    }

    /**
     * An animation whose duration is 0, so it ends as soon as it starts.
     */
    private class ZeroDurationAnimation : Animation() {
        init {
            duration = 0
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Returns the zero-length animation only while skipAnimation is true; otherwise the
        // default fragment animation is used.
        return if (skipAnimation) {
            ZeroDurationAnimation()
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }
}
