package com.zalririx.sdk.internal.domains

/**
 * Keeps the SDK parameters between runs of the app.
 */
interface ZalririxSdkParametersStorage {
    fun load(): ZalririxSdkParameters
    fun save(parameters: ZalririxSdkParameters)
}
