/*
 * A user's verdict on a journey: correct or not, plus an optional comment.
 */
package com.zalririx.sdk.api.domains.journey

import com.google.gson.annotations.SerializedName

interface UserFeedback {
    fun correct(): Boolean
    fun comment(): String?
}
