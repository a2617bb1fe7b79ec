package app.di2

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

fun OkHttpClient.Builder.addLoggingInterceptor(
        httpLoggingInterceptor: HttpLoggingInterceptor
) : OkHttpClient.Builder {
    // Intentionally left empty: no logging interceptor is installed.
    return this
}
