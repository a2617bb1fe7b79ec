package app.sdk

import android.content.Context
import android.util.Log
import com.zalririx.sdk.api.ZalririxSdk
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import tracker.PreferencesProvider

/**
 * Creates the SDK instance and keeps it.
 *
 * If a SDK instance already exists, this will return the existing instance.
 */
internal object SdkFactory {
    /**
     * Volatile so the unsynchronized getInstance sees an instance published under the lock of
     * getOrCreate.
     */
    @Volatile
    private var instance: ZalririxSdk? = null

    /**
     * Retrieve the existing SDK instance if it has been already initialised, or null if not.
     */
    fun getInstance(): ZalririxSdk? = instance

    /**
     * Retrieve the SDK instance, creating one if necessary.
     *
     * @param context the caller context.
     * @param zalririxSdkParameters an optional sdkParameters to update the SDK with.
     * @throws IllegalArgumentException if an instance of the SDK is created and context is provided as an instance of Activity
     */
    @Synchronized
    fun getOrCreate(
        context: Context,
        zalririxSdkParameters: ZalririxSdkParameters? = null,
        sharedPreferencesProvider: PreferencesProvider? = null,
    ): ZalririxSdk =
        instance?.let { sdk ->
            Log.d(
                "ZalririxSdkFactory",
                "An instance of the SDK is already available with: ${sdk.toDebugString()}"
            )
            // An existing instance is returned whatever context is passed; new parameters go
            // through updateParameters, which throws on disallowed changes. The cast holds because
            // instance is only ever assigned an SdkImpl.
            zalririxSdkParameters?.let { (sdk as SdkImpl).updateParameters(it) }
            sdk
        } ?: SdkImpl(context, zalririxSdkParameters, sharedPreferencesProvider).also { sdk ->
            Log.d("ZalririxSdkFactory", "SDK initialised from threadId=${Thread.currentThread().id} with ${sdk.toDebugString()}")
            // Assigned only after construction succeeds, so a throwing constructor leaves instance
            // null.
            instance = sdk
        }
}
