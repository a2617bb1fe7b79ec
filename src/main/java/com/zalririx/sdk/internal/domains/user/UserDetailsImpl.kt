/*
 * Holds a user's details in one immutable data class whose property names match the JSON keys
 * through @SerializedName. The UserDetails getters return the stored values, turning a missing
 * additionalCommunityIds or clientOptions into an empty collection. Each with* method builds a
 * copy with only its named fields changed and returns it as UserDetails, leaving the receiver
 * untouched.
 */
package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.domains.user.AcceptedGtcs
import com.zalririx.sdk.api.domains.user.AcceptedPp
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.PhoneNumber
import com.zalririx.sdk.api.domains.user.UserDetails
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.google.gson.annotations.SerializedName

/**
 * The user's details as the server sends and stores them (GET v1/users/me, PUT v2/users/me).
 * Every with* method returns a changed copy.
 */
data class UserDetailsImpl(
    @SerializedName("id") val id: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("financeEmail") val financeEmail: String?,
    @SerializedName("account") val account: String?,
    @SerializedName("dateOfBirth") val dateOfBirth: String?,
    @SerializedName("originalCommunity") val originalCommunity: String,
    @SerializedName("referralCode") val referralCode: String,
    @SerializedName("additionalCommunityIds") val additionalCommunityIds: List<CommunityId>?,
    @SerializedName("notificationPhone") val notificationPhone: String,
    @SerializedName("language") val language: String?,
    @SerializedName("clientOptions") val clientOptions: Set<UserClientOption>?,
    @SerializedName("defaultClassLevel") val defaultClassLevel: ClassLevel,
    @SerializedName("acceptedGtcs") val acceptedGtcs: AcceptedGtcs,
    @SerializedName("acceptedPp") val acceptedPp: AcceptedPp,
    @SerializedName("paymentMethodReminder") val paymentMethodReminder: String,
) : UserDetails {

    /**
     * What user creation sends: the phone number and the language.
     */
    data class Draft(
        @SerializedName("phone") val phone: String,
        @SerializedName("language") val language: String
    )

    override fun id(): String = id
    override fun firstName(): String = firstName
    override fun lastName(): String = lastName
    override fun phone(): String = phone
    override fun financeEmail(): String? = financeEmail
    override fun account(): String? = account
    override fun dateOfBirth(): String? = dateOfBirth
    override fun originalCommunity(): String = originalCommunity
    override fun referralCode(): String = referralCode
    /**
     * A null list from the server reads as empty, so callers never get null; a non-null list is
     * returned itself.
     */
    override fun additionalCommunityIds(): List<CommunityId> = additionalCommunityIds ?: emptyList()
    override fun notificationPhone(): String = notificationPhone
    override fun language(): String? = language
    /**
     * Same rule as additionalCommunityIds: a null set becomes emptySet().
     */
    override fun clientOptions(): Set<UserClientOption> = clientOptions ?: emptySet()
    override fun defaultClassLevel(): ClassLevel = defaultClassLevel
    override fun acceptedGtcs(): AcceptedGtcs = acceptedGtcs
    override fun acceptedPp(): AcceptedPp = acceptedPp
    override fun paymentMethodReminder(): String = paymentMethodReminder

    /**
     * Passing null clears the finance email; copy keeps every other field and shares the same list
     * and set instances.
     */
    override fun withUpdatedFinancialEmail(financialEmail: String?): UserDetails = copy(financeEmail = financialEmail)

    /**
     * A null language is allowed and clears it, as the property is nullable.
     */
    override fun withUpdatedLanguage(language: String?): UserDetails = copy(language = language)

    /**
     * birthDate is stored unchanged as the dateOfBirth string; no format check happens here.
     */
    override fun withUpdatedPersonalInfo(firstName: String, lastName: String, birthDate: String): UserDetails =
        copy(firstName = firstName, lastName = lastName, dateOfBirth = birthDate)

    /**
     * Stores PhoneNumber.toString() as the notification phone; the main phone field stays as it
     * was.
     */
    override fun withUpdatedNotificationPhone(notificationPhoneNumber: PhoneNumber): UserDetails =
        copy(notificationPhone = notificationPhoneNumber.toString())

    /**
     * Both consent values change in one copy, so no intermediate copy holds only one of them.
     */
    override fun withUpdatedAcceptedGtcsAndPp(acceptedGtcs: AcceptedGtcs, acceptedPp: AcceptedPp): UserDetails =
        copy(acceptedGtcs = acceptedGtcs, acceptedPp = acceptedPp)

    override fun withUpdatedDefaultClassLevel(classLevel: ClassLevel): UserDetails = copy(defaultClassLevel = classLevel)
}
