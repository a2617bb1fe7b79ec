/*
 * Names every trackable user action, each constant holding in eventName the string that identifies
 * it, separate from the Kotlin constant name. Most strings follow an area_screen_action pattern
 * grouped by app tab, but several do not, so the string is the reliable key rather than the
 * constant or its group comment. Renaming a constant leaves its eventName intact, while editing
 * eventName changes what the event is identified by.
 */
package app.analytics

enum class TrackingEvent2(val eventName: String) {
    //Search
    TAB_SCHEDULE("tab_schedule"),
    /**
     * Search events share the schedule_tripSelection segment, as do
     * SCHEDULE_SEARCH_CURRENT_LOCATION and SCHEDULE_SEARCH_SWAP_DIRECTION further down.
     */
    SCHEDULE_SEARCH_ADD_VIA("schedule_tripSelection_addVia"),
    SCHEDULE_SEARCH_STATION_FAVORITES_LOADED("schedule_tripSelection_favoritesLoaded"),
    SCHEDULE_SEARCH_TOGGLE_STATION_FAVORITE("schedule_tripSelection_toggleFavorite"),
    //Trips
    SCHEDULE_TRIPS_FAVORITE_TOGGLE("schedule_tripList_toggleFavorite"),
    //Favorite overview
    SCHEDULE_OVERVIEW_SEARCH_FAVORITE("schedule_overview_searchFavorite"),
    SCHEDULE_OVERVIEW_DELETE_FAVORITE("schedule_overview_deleteFavorite"),
    //Trip detail
    SCHEDULE_TRIP_DETAIL_SHOW_OFFERS("schedule_offerOverview_showOffers"),
    //Schedule overview
    SCHEDULE_OVERVIEW_SEARCH_TRIP("schedule_overview_searchTrip"),
    /**
     * Sits under the Schedule overview group, but its string names the tripSelection screen, and
     * the next entry names purchaseOverview.
     */
    SCHEDULE_SEARCH_CURRENT_LOCATION("schedule_tripSelection_useCurrentLoc"),
    SCHEDULE_TRIP_DETAIL_PURCHASE_TICKET("schedule_purchaseOverview_buyTicket"),
    //Trip list
    SCHEDULE_TRIP_SHOW_CALENDAR("schedule_tripList_openCalendar"),
    /**
     * Placed under Trip list, yet these two strings name the tripDetails screen, unlike the
     * neighbouring tripList entries.
     */
    SCHEDULE_TRIP_EXPAND_STOPS("schedule_tripDetails_expandTripStops"),
    SCHEDULE_TRIP_EXPAND_LEG_NOTES("schedule_tripDetails_expandTripNotes"),
    SCHEDULE_TRIP_CALENDAR_SELECT_ARRIVAL("schedule_tripList_calendar_selectArrival"),
    /**
     * The two swap events are told apart only by their screen segment: tripSelection here,
     * tripList on the next line.
     */
    SCHEDULE_SEARCH_SWAP_DIRECTION("schedule_tripSelection_swapDirection"),
    SCHEDULE_TRIPS_SWAP_DIRECTION("schedule_tripList_swapDirection"),
    SCHEDULE_TRIPS_TIME_WHEEL_NOW("schedule_tripList_refreshWithNow"),
    //My buxi info
    SCHEDULE_TRIP_DETAIL_MY_BUXI_INFO_SHOWN("schedule_tripDetails_showMyBuxiLink"),
    SCHEDULE_TRIP_DETAIL_MY_BUXI_INFO_CLICKED("schedule_tripDetails_openMyBuxiLink"),
    //My buxi no result info
    SCHEDULE_TRIPS_MY_BUXI_INFO_SHOWN("schedule_tripList_noResult_showMyBuxiLink"),
    /**
     * The noResult segment is what separates this click from
     * SCHEDULE_TRIPS_MY_BUXI_BANNER_CLICKED, whose string lacks it.
     */
    SCHEDULE_TRIPS_MY_BUXI_INFO_CLICKED("schedule_tripList_noResult_openMyBuxiLink"),
    //My buxi banner info
    SCHEDULE_TRIPS_MY_BUXI_BANNER_SHOWN("schedule_tripList_showMyBuxiBanner"),
    SCHEDULE_TRIPS_MY_BUXI_BANNER_CLICKED("schedule_tripList_openMyBuxiLink"),
    //Voi app info
    SCHEDULE_TRIP_DETAIL_VOI_INFO_SHOWN("schedule_tripDetails_showVoiAppLink"),
    SCHEDULE_TRIP_DETAIL_VOI_INFO_CLICKED("schedule_tripDetails_openVoiAppLink"),

    //CICO
    TAB_CHECK_IN("tab_checkin"),
    /**
     * Check-in strings use the lowercase checkin prefix, and travelhistory is written all
     * lowercase, unlike the camelCase actions around it.
     */
    CHECK_IN_TRAVEL_HISTORY("checkin_travelhistory"),
    CHECK_IN_CHECKING_IN("checkin_performCheckin"),
    CHECK_IN_CHECKING_OUT("checkin_performCheckout"),
    CHECK_IN_INFO_EVENT("checkin_info"),
    CHECK_IN_PROBLEM_REPORT_FORGOT_CHECKOUT("checkin_problemReport_forgotCheckout"),
    CHECK_IN_PROBLEM_REPORT_INDIVIDUAL_MESSAGE("checkin_problemReport_individualMessage"),

    //Tickets
    TAB_TICKETS("tab_tickets"),
    TICKETS_PURCHASE_DAYPASS("ticket_purchaseOverview_buyDayPassTicket"),
    TICKETS_PURCHASE_MFK("ticket_purchaseOverview_buyMfkTicket"),
    TICKETS_OVERVIEW_SELECT_DAYPASS("ticket_ticketOverview_selectDayPass"),
    TICKETS_DAYPASS_SHOW_LIST("ticket_dayPass_showList"),
    TICKETS_OVERVIEW_SELECT_MFK("ticket_ticketOverview_selectMfk"),
    TICKETS_OVERVIEW_SELECT_MULTI_DAY_TICKETS("ticket_ticketOverview_selectMultiDayPass"),
    TICKETS_MFK_NETWORK_OVERVIEW_SELECTED_NETWORK_TYPE("ticket_mfk_networks_selectedNetworkType"),
    /**
     * Zone plan events, here and in SUBSCRIPTION_OFFERS_SHOW_ZONE_PLAN, say showNetworkPlan in
     * their strings rather than zone.
     */
    TICKETS_MFK_LIST_SHOW_ZONE_PLAN("ticket_mfkList_showNetworkPlan"),
    TICKETS_TICKET_DETAILS_TICKET_RENAMED("ticket_ticketDetails_ticketRenamed"),
    TICKETS_OVERVIEW_SELECT_CAR_TRAIN("ticket_ticketOverview_selectCarTrain"),
    TICKETS_OVERVIEW_SELECT_FROM_A_TO_B("ticket_ticketOverview_selectFromAToB"),
    TICKETS_OVERVIEW_SCHEDULE_SEARCH("ticket_ticketOverview_scheduleSearch"),
    TICKETS_OVERVIEW_DID_SELECT_STATION("ticket_ticketOverview_didSelectStation"),
    TICKETS_OVERVIEW_SELECT_PRODUCT_FAVORITE("ticket_ticketOverview_selectTicketFavorite"),
    TICKETS_BUY_TICKET("ticket_buyTicket"),

    //Subscription
    TAB_SUBSCRIPTIONS("tab_subscriptions"),
    /**
     * Uses a calsara prefix, not subscription.
     */
    CALSARA_NEW_ACTIVATION("calsara_activate"),
    SUBSCRIPTION_OFFERS_SHOW_ZONE_PLAN("subscription_offers_showNetworkPlan"),

    //Profile
    TAB_PROFILE("tab_profile"),
    PROFILE_SHOW_APP_SETTINGS("profile_showAppSettings"),
    PROFILE_SHOW_SUPPORT("profile_showSupport"),
    PROFILE_SHOW_USER_DETAILS("profile_showUserDetails"),
    /**
     * The string segment after show differs from the constant name, so match this event by
     * eventName, not by constant.
     */
    PROFILE_SHOW_CO_TRAVELLERS("profile_showValreBex"),
    PROFILE_SHOW_PAYMENT_SETTINGS("profile_showPaymentSettings"),
    PROFILE_SHOW_ORDERS("profile_showOrders"),
    PROFILE_LOGOUT("profile_logout"),

    //Support
    SUPPORT_SHOW_GTC("support_showGTC"),
    SUPPORT_SHOW_FAQ("support_showFAQ"),
    SUPPORT_SHOW_CONTACT_FORM("support_showContactForm"),
    SUPPORT_CALL_CUSTOMER_SERVICE("support_callCustomerService"),

    //App Settings
    APP_SETTINGS_USE_DIALECT("appSettings_useDialect"),
    /**
     * Uses a general prefix instead of appSettings, even though it sits in the App Settings group.
     */
    INITIAL_LANGUAGE_SETTINGS("general_languageSetting_initial"),

    //Promo Skip event
    PROMO_SKIP_EVENT("promo_skip_event"),

    /**
     * Has no area prefix; the string starts at the purchaseOverview screen segment.
     */
    TICKET_BUY_ADD_PAYMENT_METHOD("purchaseOverview_addPaymentMethod"),

    /**
     * Ticket purchase lifecycle strings are snake_case with an _event suffix, while the
     * subscription lifecycle strings below drop that suffix.
     */
    TICKET_BUY_START_EVENT("ticket_buy_start_event"),
    TICKET_BUY_SUCCESS_EVENT("ticket_buy_success_event"),
    TICKET_BUY_CANCEL_EVENT("ticket_buy_cancel_event"),

    // Subscription events
    SUBSCRIPTION_BUY_START_EVENT("subscription_buy_start"),
    SUBSCRIPTION_BUY_SUCCESS_EVENT("subscription_buy_success"),
    SUBSCRIPTION_BUY_CANCEL_EVENT("subscription_buy_cancel"),

    /**
     * Renew events mirror the buy events, with start, success and cancel steps under the
     * subscription prefix.
     */
    SUBSCRIPTION_RENEW_START_EVENT("subscription_renew_start"),
    SUBSCRIPTION_RENEW_SUCCESS_EVENT("subscription_renew_success"),
    SUBSCRIPTION_RENEW_CANCEL_EVENT("subscription_renew_cancel")
}
