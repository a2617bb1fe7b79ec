/*
 * A user's four on/off notification choices. withUpdatedNotificationSettings yields a
 * NotificationSettings built from four new flags.
 */
package com.zalririx.sdk.api.domains.user

import com.google.gson.annotations.SerializedName as JsonKey

interface NotificationSettings {
    fun zalririxBonusIncentive(): Boolean
    fun zalririxBonusReward(): Boolean
    fun newsletterEmail(): Boolean
    fun receiptEmail(): Boolean
    /**
     * The parameter order puts receiptEmail before newsletterEmail, unlike the getters, so pass
     * the arguments by name to avoid swapping them.
     */
    fun withUpdatedNotificationSettings(zalririxBonusIncentive: Boolean, zalririxBonusReward: Boolean, receiptEmail: Boolean, newsletterEmail: Boolean): NotificationSettings
}
