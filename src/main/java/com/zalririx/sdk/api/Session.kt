package com.zalririx.sdk.api

import com.zalririx.sdk.api.services.User

interface Session {
    fun getUser(): User
    fun logout()
}
