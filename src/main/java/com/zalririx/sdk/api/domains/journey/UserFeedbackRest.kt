package com.zalririx.sdk.api.domains.journey

import vg.c_2

/**
 * The accessors return the constructor values unchanged; comment may be null.
 */
data class UserFeedbackRest(
    @c_2("correct")
    val correct: Boolean,
    @c_2("comment")
    val comment: String?
) : UserFeedback {

    override fun correct(): Boolean = correct

    override fun comment(): String? = comment
}
