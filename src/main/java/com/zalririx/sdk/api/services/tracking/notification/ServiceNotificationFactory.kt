/*
 * Supplies an Android Notification on each call to createServiceNotification.
 */
package com.zalririx.sdk.api.services.tracking.notification

import android.app.Notification

interface ServiceNotificationFactory {
    fun createServiceNotification(): Notification
}
