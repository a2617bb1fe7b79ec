package com.zalririx.sdk.api.domains.user

import com.zalririx.sdk.api.domains.UserClientOption
import com.zalririx.sdk.api.services.tracking.domain.CommunityId

/**
 * Every change goes through a with* method that returns a new UserDetails.
 */
interface UserDetails {
    /**
     * Unique user identifier.
     */
    fun id(): String

    /**
     * First name of the user.
     */
    fun firstName(): String

    /**
     * Last name of the user.
     */
    fun lastName(): String

    /**
     * User's phone number.
     */
    fun phone(): String

    /**
     * Default email for invoices.
     */
    fun financeEmail(): String?

    /**
     * User's account.
     */
    fun account(): String?

    /**
     * Birth date.
     */
    fun dateOfBirth(): String?

    /**
     * copy of these details with the financial email set to [financialEmail]
     */
    fun withUpdatedFinancialEmail(financialEmail: String?): UserDetails

    /**
     * copy of these details with the language set to [language]
     */
    fun withUpdatedLanguage(language: String?): UserDetails

    /**
     * copy of these details with the fields set to [firstName], [lastName], [birthDate]
     */
    fun withUpdatedPersonalInfo(firstName: String, lastName: String, birthDate: String): UserDetails


    fun originalCommunity(): String
    fun referralCode(): String
    fun additionalCommunityIds(): List<CommunityId>
    /**
     * This is a plain String, while withUpdatedNotificationPhone takes a PhoneNumber, so updates
     * pass its validation.
     */
    fun notificationPhone(): String
    /**
     * May be null, and withUpdatedLanguage also accepts null.
     */
    fun language(): String?
    fun clientOptions(): Set<UserClientOption>

    /**
     * Default class level.
     */
    fun defaultClassLevel(): ClassLevel

    /**
     * copy of these details with the notification phone set to [notificationPhoneNumber]
     */
    fun withUpdatedNotificationPhone(notificationPhoneNumber: PhoneNumber): UserDetails

    fun acceptedGtcs(): AcceptedGtcs
    fun acceptedPp(): AcceptedPp
    fun paymentMethodReminder(): String
    /**
     * Both acceptance records are replaced in one copy, so neither is left stale.
     */
    fun withUpdatedAcceptedGtcsAndPp(
        acceptedGtcs: AcceptedGtcs,
        acceptedPp: AcceptedPp
    ): UserDetails

    fun withUpdatedDefaultClassLevel(classLevel: ClassLevel): UserDetails

}
