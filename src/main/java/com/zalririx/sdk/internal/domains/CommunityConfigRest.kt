/*
 * Gson-deserialized community configuration that implements CommunityConfig mostly by returning
 * its fields as they are. Two getters differ: companions runs the raw companionsConfig value
 * through CompanionsConfigurationRestConverter, and showClassLevel supplies a default when the
 * JSON gives none.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.ClassLevelConfigRequirement
import com.zalririx.sdk.api.domains.CommunityConfig
import com.zalririx.sdk.api.domains.CompanionsConfiguration
import com.zalririx.sdk.api.domains.ConfigRequirement
import com.zalririx.sdk.api.domains.DailyReceiptConfigRequirement
import com.zalririx.sdk.api.domains.FareTypeConfigRequirement
import com.zalririx.sdk.api.domains.MgmCampaignAmount
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields reflectively, so a non-null Kotlin type does not stop a missing key from
 * leaving a field null at runtime.
 */
internal data class CommunityConfigRest(
    @SerializedName("firstName")
    val firstName: ConfigRequirement,
    @SerializedName("lastName")
    val lastName: ConfigRequirement,
    @SerializedName("dateOfBirth")
    val dateOfBirth: ConfigRequirement,
    @SerializedName("financeEmail")
    val financeEmail: ConfigRequirement,
    @SerializedName("dailyReceipt")
    val dailyReceipt: DailyReceiptConfigRequirement,
    @SerializedName("fareType")
    val fareType: FareTypeConfigRequirement,
    @SerializedName("classLevel")
    val classLevel: ClassLevelConfigRequirement,
    @SerializedName("mgmCampaignAmount")
    val mgmCampaignAmount: MgmCampaignAmount?,
    @SerializedName("showClassLevel")
    val showClassLevel: Boolean?,
    @SerializedName("companionsConfig")
    val companions: CompanionsConfigurationRest,
) : CommunityConfig {

    override fun classLevel(): ClassLevelConfigRequirement = classLevel
    /**
     * The converter runs on every call and nothing is cached, so repeated calls repeat the
     * conversion.
     */
    override fun companions(): CompanionsConfiguration =
        CompanionsConfigurationRestConverter.from(companions)

    override fun dailyReceipt(): DailyReceiptConfigRequirement = dailyReceipt
    override fun dateOfBirth(): ConfigRequirement = dateOfBirth
    override fun fareType(): FareTypeConfigRequirement = fareType
    override fun financeEmail(): ConfigRequirement = financeEmail
    override fun firstName(): ConfigRequirement = firstName
    override fun lastName(): ConfigRequirement = lastName
    override fun mgmCampaignAmount(): MgmCampaignAmount? = mgmCampaignAmount
    /**
     * A missing or null showClassLevel yields true; only an explicit false in the JSON returns
     * false.
     */
    override fun showClassLevel(): Boolean = showClassLevel ?: true
}
