package com.zalririx.sdk.api.services


interface PositionResolvableExceptionListener {
}
