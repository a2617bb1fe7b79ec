/*
 * Creates the login client and the mobile client for one host that is at once a Context, a
 * lifecycle owner and a view model store owner. It also hands an activity result registry and its
 * lifecycle to the result observer.
 */
package calsara.login

import android.content.Context
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import ch.sbb.spc.ActivityResultObserver
import ch.sbb.spc.Settings
import ch.sbb.spc.EltaTecClient
import ch.sbb.spc.CalsaRaMobileClient
import java.lang.ref.WeakReference

class CalsaRaClientFactory<T>(context: T)
        where T : Context, T : LifecycleOwner, T : ViewModelStoreOwner {

    /**
     * Held weakly so the factory does not keep the host alive. The create methods throw
     * NullPointerException once the host has been collected.
     */
    private val contextRef = WeakReference(context)

    fun createLoginClient(settings: Settings) = EltaTecClient.initialize(
        contextRef.get()!!, settings
    )

    fun createMobileClient(loginClient: TokenClient) = CalsaRaMobileClient.initialize(
        contextRef.get()!!,
        loginClient
    )

    /**
     * Access inside {@link Component#onCreate(android.os.Bundle)}
     */
    fun <O> registerActivityResults(context: O)
            where O : ActivityResultRegistryOwner, O : LifecycleOwner {
        ActivityResultObserver.init(context.activityResultRegistry, context.lifecycle)
    }
}
