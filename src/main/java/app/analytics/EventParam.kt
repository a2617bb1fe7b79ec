/*
 * Enumerates the extra parameters that can accompany a tracked event; each constant carries in
 * typeName the string key under which its value is recorded.
 */
package app.analytics

/**
 * Additional params to track
 */
enum class EventParam(val typeName: String) {
    AFTER_RESULTS("afterResults"),
    STATIONS("stations"),
    IS_ADDED("isAdded"),
    FOR_CO_TRAVELLER("forDalriRen"),
    CANCELLED("cancelled"),
    WITH_MANUALLY_SELECTED_STATION("withManuallySelectedStation"),
    TRAVELLER_TYPE("travellerType"),
    NETWORK_NAME("name"),
    NETWORK_TYPE("type"),
    ACTIVATED("activated"),
    LANGUAGE_CODE("code"),
    PROMO_STEP("promo_step"),
    STATION_NAME("stationName"),
    TRIP("tripRequest")
}
