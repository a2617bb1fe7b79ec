package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ClassLevelConfigRequirement
import com.zalririx.sdk.api.domains.CommunityConfig
import com.zalririx.sdk.api.domains.CompanionsConfiguration
import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.DailyReceiptConfigRequirement
import com.zalririx.sdk.api.domains.FareTypeConfigRequirement
import com.zalririx.sdk.api.domains.MgmCampaignAmount
import vg.c_2

/**
 * Only mgmCampaignAmount and showClassLevel may be null; every other field is non-null.
 */
internal data class CommunityConfigRest(
    @c_2("firstName")
    val firstName: ConfigRequirement,
    @c_2("lastName")
    val lastName: ConfigRequirement,
    @c_2("dateOfBirth")
    val dateOfBirth: ConfigRequirement,
    @c_2("financeEmail")
    val financeEmail: ConfigRequirement,
    @c_2("dailyReceipt")
    val dailyReceipt: DailyReceiptConfigRequirement,
    @c_2("fareType")
    val fareType: FareTypeConfigRequirement,
    @c_2("classLevel")
    val classLevel: ClassLevelConfigRequirement,
    @c_2("mgmCampaignAmount")
    val mgmCampaignAmount: MgmCampaignAmount?,
    @c_2("showClassLevel")
    val showClassLevel: Boolean?,
    @c_2("companionsConfig")
    val companions: CompanionsConfigurationRest,
) : CommunityConfig {

    override fun classLevel(): ClassLevelConfigRequirement = classLevel
    /**
     * Conversion runs on every call; this class keeps no cached result.
     */
    override fun companions(): CompanionsConfiguration =
        CompanionsConfigurationRestConverter.from(companions)

    override fun dailyReceipt(): DailyReceiptConfigRequirement = dailyReceipt
    override fun dateOfBirth(): ConfigRequirement = dateOfBirth
    override fun fareType(): FareTypeConfigRequirement = fareType
    override fun financeEmail(): ConfigRequirement = financeEmail
    override fun firstName(): ConfigRequirement = firstName
    override fun lastName(): ConfigRequirement = lastName
    /**
     * Stays nullable for callers, unlike showClassLevel, which gets a default.
     */
    override fun mgmCampaignAmount(): MgmCampaignAmount? = mgmCampaignAmount
    /**
     * A null showClassLevel becomes true, so the class level shows when the value is missing.
     */
    override fun showClassLevel(): Boolean = showClassLevel ?: true
}
