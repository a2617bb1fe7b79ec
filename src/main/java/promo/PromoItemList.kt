/*
 * Defines a fixed set of eighteen onboarding promo entries as a mutable list, in the order they
 * are written. Each entry pairs a string key with title, body, image and skip-label resources, a
 * number and optional flags, and every entry uses the same skip label. When the list is handed to
 * PromoPagerAdapter, each item becomes one page in list order. The adapter reads isFirstPage to
 * choose the layout and isLastPage to set the fading edge and the skip button's visibility.
 */
package promo

import ch.bls.vbe.R
import ch.bls.vbe.domain.model.PromoItem

/**
 * Subclassing ArrayList gives each instance its own backing list of these entries, so one instance
 * can be filtered or reordered without changing another. Two entries, Schedule and InMob, set
 * isLastPage; on either page the pager hides the skip button and uses the last-page fading edge.
 * The numbers repeat: 2, 9 and 15 each appear twice. The Welcome entry reuses the Mfk title
 * resource. For a first-page item, bindWelcomePage reads only the text and skip-label resources,
 * so that title is not shown.
 */
class PromoItemList : ArrayList<PromoItem>(
    listOf(
        PromoItem(
            "Welcome",
            R.string.promo_onboarding_feature_mfk_title,
            R.string.promo_onboarding_feature_welcome_text,
            R.drawable.ic_promo_welcome,
            R.string.global_action_skip,
            2,
            true,
            true
        ),
        PromoItem(
            "Mfk",
            R.string.promo_onboarding_feature_mfk_title,
            R.string.promo_onboarding_feature_mfk_text,
            R.drawable.ic_promo_mfk,
            R.string.global_action_skip,
            6,
            true
        ),
        PromoItem(
            "Checkin",
            R.string.promo_onboarding_feature_checkin_title,
            R.string.promo_onboarding_feature_checkin_text,
            R.drawable.ic_promo_checkin,
            R.string.global_action_skip,
            2,
            true
        ),
        PromoItem(
            "DraroTo",
            R.string.promo_onboarding_feature_daypass_title,
            R.string.promo_onboarding_feature_daypass_text,
            R.drawable.ic_promo_daypass,
            R.string.global_action_skip,
            5,
            true
        ),
        PromoItem(
            "CalsaRaMobile",
            R.string.promo_onboarding_feature_calsara_title,
            R.string.promo_onboarding_feature_calsara_text,
            R.drawable.ic_promo_swisspassmobile,
            R.string.global_action_skip,
            4,
            true
        ),
        PromoItem(
            "Schedule",
            R.string.promo_onboarding_feature_timetable_title,
            R.string.promo_onboarding_feature_timetable_text,
            R.drawable.ic_promo_fahrplan,
            R.string.global_action_skip,
            7,
            true,
            isLastPage = true
        ),
        PromoItem(
            "QuickTickets",
            R.string.promo_onboarding_feature_quicktickets_title,
            R.string.promo_onboarding_feature_quicktickets_text,
            R.drawable.ic_promo_quick_tickets,
            R.string.global_action_skip,
            9
        ),
        PromoItem(
            "DvMfk",
            R.string.promo_onboarding_feature_dv_mfk_title,
            R.string.promo_onboarding_feature_dv_mfk_text,
            R.drawable.ic_promo_dv_mfk,
            R.string.global_action_skip,
            9
        ),
        PromoItem(
            "DayPass-multipack",
            R.string.promo_onboarding_feature_multiple_day_title,
            R.string.promo_onboarding_feature_multiple_day_text,
            R.drawable.ic_promo_day_pass_multipack,
            R.string.global_action_skip,
            10
        ),
        PromoItem(
            "DrateRio",
            R.string.global_smart_stop,
            R.string.promo_onboarding_feature_smart_stop_text,
            R.drawable.ic_promo_smart_stop,
            R.string.global_action_skip,
            11
        ),
        PromoItem(
            "WebShopTickets",
            R.string.promo_onboarding_feature_webshop_tickets_title,
            R.string.promo_onboarding_feature_webshop_tickets_text,
            R.drawable.ic_promo_webshop_tickets,
            R.string.global_action_skip,
            12
        ),
        PromoItem(
            "CalsaRaToSubscriptions",
            R.string.promo_onboarding_feature_subscriptions_tab_title,
            R.string.promo_onboarding_feature_subscriptions_tab_text,
            R.drawable.ic_promo_calsara_subscriptions,
            R.string.global_action_skip,
            13
        ),
        PromoItem(
            "eSav",
            R.string.promo_onboarding_feature_refund_ticket_title,
            R.string.promo_onboarding_feature_refund_ticket_text,
            R.drawable.ic_promo_ticket_refund,
            R.string.global_action_skip,
            14
        ),
        PromoItem(
            "BuySubscription",
            R.string.promo_onboarding_feature_buy_subscription_title,
            R.string.promo_onboarding_feature_buy_subscription_text,
            R.drawable.ic_promo_buy_subscription,
            R.string.global_action_skip,
            15
        ),
        PromoItem(
            "SaveTrip",
            R.string.promo_onboarding_feature_save_travel_title,
            R.string.promo_onboarding_feature_save_travel_text,
            R.drawable.ic_promo_save_trip,
            R.string.global_action_skip,
            15
        ),
        PromoItem(
            "LegNotes",
            R.string.promo_onboarding_feature_trip_details_title,
            R.string.promo_onboarding_feature_trip_details_text,
            R.drawable.ic_promo_trip_details,
            R.string.global_action_skip,
            16
        ),
        PromoItem(
            "InMob",
            R.string.promo_onboarding_feature_third_party_services_title,
            R.string.promo_onboarding_feature_third_party_services_text,
            R.drawable.ic_promo_inmob,
            R.string.global_action_skip,
            17,
            isLastPage = true
        ),
        PromoItem(
            "NationalSubscription",
            R.string.promo_onboarding_feature_national_subscription_title,
            R.string.promo_onboarding_feature_national_subscription_text,
            R.drawable.ic_promo_national_subscription,
            R.string.global_action_skip,
            18
        ),
    )
)
