/*
 * Feedback request about one journey, serialized by Gson; the message property is written under
 * the JSON key body.
 */
package ch.bls.vbe.domain.model.checkin

import com.google.gson.annotations.SerializedName as c_2

data class JourneyFeedbackRequest(
    @field:c_2("journeyId") val journeyId: String,
    @field:c_2("requesterEmail") val requesterEmail: String,
    @field:c_2("subject") val subject: String,
    @field:c_2("body") val message: String,
)
