/*
 * A signed-in session: its user and a way to end it.
 */
package com.zalririx.sdk.api

import com.zalririx.sdk.api.services.User

interface Session {
    val user: User
    fun logout()
}
