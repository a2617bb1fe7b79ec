/*
 * Wraps a URL so it can be passed as an SDK builder parameter.
 */
package com.zalririx.sdk.api

import java.net.URL

class ApiBaseUrl(val url: URL) : ZalririxSdkBuilderParameter()
