/*
 * Backs NotificationSettings with four Gson-mapped flags. Each getter returns its field unchanged,
 * and updates produce a new instance instead of changing this one.
 */
package com.zalririx.sdk.internal.domains.user

import com.zalririx.sdk.api.domains.user.NotificationSettings

import com.google.gson.annotations.SerializedName

data class NotificationSettingsImpl(
    @SerializedName("zalririxBonusIncentive") val zalririxBonusIncentive: Boolean,
    @SerializedName("zalririxBonusReward") val zalririxBonusReward: Boolean,
    @SerializedName("receiptEmail") val receiptEmail: Boolean,
    @SerializedName("newsletterEmail") val newsletterEmail: Boolean
) : NotificationSettings {
    override fun zalririxBonusIncentive(): Boolean = zalririxBonusIncentive

    override fun zalririxBonusReward(): Boolean = zalririxBonusReward

    override fun newsletterEmail(): Boolean = newsletterEmail

    override fun receiptEmail(): Boolean = receiptEmail

    /**
     * Data class copy returns a fresh object with all four flags replaced, so the receiver stays
     * as it was. Named arguments keep each flag in its own field even though this parameter order
     * differs from the getter order.
     */
    override fun withUpdatedNotificationSettings(
        zalririxBonusIncentive: Boolean,
        zalririxBonusReward: Boolean,
        receiptEmail: Boolean,
        newsletterEmail: Boolean
    ): NotificationSettings {
        return this.copy(
            zalririxBonusIncentive = zalririxBonusIncentive,
            zalririxBonusReward = zalririxBonusReward,
            receiptEmail = receiptEmail,
            newsletterEmail = newsletterEmail,
        )
    }
}
