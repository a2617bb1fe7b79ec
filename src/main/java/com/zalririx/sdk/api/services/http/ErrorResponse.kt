package com.zalririx.sdk.api.services.http

/**
 * An error answer of the Zalririx backend: its error code and message.
 */
interface ErrorResponse {
    val code: Int
    val message: String?
}
