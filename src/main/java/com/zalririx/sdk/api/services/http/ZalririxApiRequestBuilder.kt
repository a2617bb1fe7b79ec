package com.zalririx.sdk.api.services.http


/**
 * Signs the app's own requests to the tracking backend with the signed-in user's token.
 */
interface ZalririxApiRequestBuilder : okhttp3.Interceptor {
}
