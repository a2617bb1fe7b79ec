/*
 * An authorization style, identified only by its type string; it carries no other data.
 */
package com.zalririx.sdk.api.http

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

interface AuthorizationStyle {
    val type: String
}
