package com.zalririx.sdk.api

/**
 * The header names an app may send with the SDK's requests. None is predefined in this build.
 */
enum class CustomHeader(val headerValue: String)
