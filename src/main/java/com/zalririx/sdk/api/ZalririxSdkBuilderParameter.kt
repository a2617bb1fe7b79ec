package com.zalririx.sdk.api

/**
 * A setting handed to ZalririxSdkBuilder (e.g. ApiBaseUrl).
 */
abstract class ZalririxSdkBuilderParameter
