package com.zalririx.sdk.api.services.tracking.notification


interface ServiceNotificationFactory {
}
