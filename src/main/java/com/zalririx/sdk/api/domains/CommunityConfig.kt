/*
 * Gives a community's requirement setting for each user field: class level, companions, daily
 * receipt, birth date, fare type, finance e-mail and first and last name.
 */
package com.zalririx.sdk.api.domains

import com.google.gson.annotations.SerializedName
import com.zalririx.sdk.api.domains.ClassLevelConfigRequirement
import com.zalririx.sdk.api.domains.CompanionsConfiguration
import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.DailyReceiptConfigRequirement
import com.zalririx.sdk.api.domains.FareTypeConfigRequirement
import com.zalririx.sdk.api.domains.MgmCampaignAmount

interface CommunityConfig {
    fun classLevel(): ClassLevelConfigRequirement
    fun companions(): CompanionsConfiguration
    fun dailyReceipt(): DailyReceiptConfigRequirement
    fun dateOfBirth(): ConfigRequirement
    fun fareType(): FareTypeConfigRequirement
    fun financeEmail(): ConfigRequirement
    fun firstName(): ConfigRequirement
    fun lastName(): ConfigRequirement
    /**
     * Only the campaign amount may be null; every other getter here returns a value.
     */
    fun mgmCampaignAmount(): MgmCampaignAmount?
    fun showClassLevel(): Boolean
}
