/*
 * Creates a builder from the context and a preferences provider wrapping it, applies the init
 * block, and returns the builder without calling build.
 */
@file:JvmName("ZalririxSdkBuilderKt")

package com.zalririx.sdk.api

import android.content.Context
import preferences.ContextPreferencesProvider

fun zalririxSdkBuilder(context: Context, init: ZalririxSdkBuilder.() -> Unit): ZalririxSdkBuilder {
    val builder = ZalririxSdkBuilder(
        context = context,
        sharedPreferencesProvider = ContextPreferencesProvider(context),
    )
    builder.init()
    return builder
}
