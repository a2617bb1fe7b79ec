/*
 * Holds one contact form submission, and Gson writes each property under the JSON name given in
 * its annotation.
 */
package ch.bls.vbe.domain.model.vbe.contact

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonName

data class ContactRequest(
    @field:JsonName("formOfAddress")
    var greetings: String,
    
    @field:JsonName("firstname")
    var firstName: String,
    
    @field:JsonName("lastname")
    var lastName: String,
    
    @field:JsonName("eMail")
    var eMail: String,
    
    @field:JsonName("phone")
    var phone: String?,
    
    @field:JsonName("message")
    var message: String,
    
    @field:JsonName("contactType")
    var contactType: String,
    
    @field:JsonName("subject")
    var subject: String,
    
    @field:JsonName("wantsFeedback")
    var wantsFeedback: Boolean
) : Serializable
