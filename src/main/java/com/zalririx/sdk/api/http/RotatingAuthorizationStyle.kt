/*
 * An authorization style that starts from an initial token and headers and lets callers push new
 * values to anyone collecting updates.
 */
package com.zalririx.sdk.api.http

import androidx.annotation.Keep

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

public data class RotatingAuthorizationStyle
constructor(
    public val initialTokenAndHeaders: TokenAndHeaders,
) : AuthorizationStyle {
    @Keep
    override val type: String = "rotating"

    // One extra buffered slot with DROP_OLDEST means tryEmit never fails: the newest value
    // replaces an undelivered older one.
    @Transient
    private val mutableUpdates =
        MutableSharedFlow<TokenAndHeaders>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    @Transient
    public val updates: SharedFlow<TokenAndHeaders> = mutableUpdates.asSharedFlow()

    // With no active collectors the value is discarded, since nothing is replayed.
    public fun update(newValue: TokenAndHeaders) {
        mutableUpdates.tryEmit(newValue)
    }
}
