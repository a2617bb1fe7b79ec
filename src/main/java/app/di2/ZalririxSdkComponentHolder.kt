/*
 * Lazily builds and caches one SDK component for the process. On the first call it migrates
 * preferences, uses the given preferences provider or one made from the context, and then either
 * saves the given parameters or loads the stored ones. It then builds the component from
 * SdkModule. Later calls return the cached component and ignore all their arguments.
 */
package app.di2

import android.content.Context
import app.auth.PreferenceMigrator
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import preferences.ContextPreferencesProvider
import sdk.di.SdkModule
import tracker.PreferencesProvider

internal object ZalririxSdkComponentHolder {

    private lateinit var zalririxSdkComponent: ZalririxSdkComponent

    fun getOrCreateComponent(
        context: Context,
        sdkParameters: ZalririxSdkParameters? = null,
        sharedPreferencesProvider: PreferencesProvider? = null
    ): ZalririxSdkComponent {
        if (!::zalririxSdkComponent.isInitialized) {
            PreferenceMigrator.migrate(context)
            val sharedPreferencesProvider =
                sharedPreferencesProvider ?: ContextPreferencesProvider(context)
            val sdkParametersStorage =
                SharedPreferencesZalririxSdkParametersStorage(
                    sharedPreferencesProvider.getPreferences()
                )

            // Passed parameters overwrite the stored ones, so a later start without parameters
            // loads these.
            val actualSdkParameters = if (sdkParameters != null) {
                sdkParametersStorage.save(sdkParameters)
                sdkParameters
            } else {
                sdkParametersStorage.load()
            }

            zalririxSdkComponent = DaggerSdkComponent
                .builder()
                .module(
                    SdkModule(
                        context,
                        actualSdkParameters,
                        sharedPreferencesProvider
                    )
                )
                .build()
        }
        return zalririxSdkComponent
    }
}
