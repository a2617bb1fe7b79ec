/*
 * Gson-mapped user feedback: the JSON keys correct and comment fill the fields, and the
 * UserFeedback accessors return them unchanged.
 */
package com.zalririx.sdk.api.domains.journey

import com.google.gson.annotations.SerializedName

data class UserFeedbackRest(
    @SerializedName("correct")
    val correct: Boolean,
    @SerializedName("comment")
    val comment: String?
) : UserFeedback {

    override fun correct(): Boolean = correct

    override fun comment(): String? = comment
}
