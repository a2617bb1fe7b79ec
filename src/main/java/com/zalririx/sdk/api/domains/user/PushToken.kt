package com.zalririx.sdk.api.domains.user

import androidx.annotation.Keep

/**
 * Push notification token data class.
 * @property token FCM push notification token from system.
 * @property platform push platform, "fcm" by default.
 */
data class PushToken @JvmOverloads constructor(
    @Keep val token: String,
    @Keep val platform: String = "fcm"
)
