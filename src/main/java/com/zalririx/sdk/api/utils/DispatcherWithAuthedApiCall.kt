package com.zalririx.sdk.api.utils

/**
 * A result dispatcher of an SDK call that needs a signed-in user: results, unknown errors, and
 * the network, server and authentication errors of the API call.
 */
interface DispatcherWithAuthedApiCall<T> : Dispatcher<T>, Dispatcher.WithAuthedApiCall
