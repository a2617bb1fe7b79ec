package com.zalririx.sdk.api.domains


interface Page {
    fun after()
    fun items()
}
