/*
 * Turns a list of raw subscription JSON objects into typed subscription models by routing each
 * element on the wrapper key it carries. parseSubscriptions reserializes the list for JsonPath,
 * picks the first matching key and hands the nested object to parseItem. parseItem tags that
 * object with a type property and lets Gson build the matching class.
 */
package app.subscription2

import ch.bls.vbe.domain.model.vbe.subscription.AbstractSubscription
import ch.bls.vbe.domain.model.vbe.subscription.CountryWideSubscription
import ch.bls.vbe.domain.model.vbe.subscription.RouteSubscription
import ch.bls.vbe.domain.model.vbe.subscription.RouteWithZonesSubscription
import ch.bls.vbe.domain.model.vbe.subscription.Subscription
import ch.bls.vbe.domain.model.vbe.subscription.ZoneSubscription

import com.google.gson.Gson

import jsonpath2.JsonPath

import com.google.gson.JsonObject

/**
 * Parser of json responses to model
 */
class SubscriptionParser(private val gson: Gson) {

    fun parseSubscriptions(responseJson: List<JsonObject>): List<AbstractSubscription> {
        // The Gson objects are turned back into text so JsonPath can reparse the whole array.
        val json = JsonPath(responseJson.toString())
        val result = mutableListOf<AbstractSubscription>()
        json.forEach {
            // Checks run in this order and the first hit wins, so an element carrying both
            // routeSubscription and zoneSubscription becomes only a RouteSubscription; an element
            // with none of the five keys adds nothing to the result.
            when {
                hasCountryWideSubscription(it) -> {
                    val subscriptionJson = it.property("countryWideSubscription")
                    result.add(parseItem(subscriptionJson,
                        CountryWideSubscription::class.java))
                }
                hasRouteSubscription(it) -> {
                    val subscriptionJson = it.property("routeSubscription")
                    result.add(parseItem(subscriptionJson,
                        RouteSubscription::class.java))
                }
                hasZoneSubscription(it) -> {
                    val subscriptionJson = it.property("zoneSubscription")
                    result.add(parseItem(subscriptionJson, ZoneSubscription::class.java))
                }
                hasRouteWithZonesSubscription(it) -> {
                    val subscriptionJson = it.property("routeWithZonesSubscription")
                    result.add(parseItem(subscriptionJson, RouteWithZonesSubscription::class.java))
                }
                hasSubscription(it) -> {
                    val subscriptionJson = it.property("subscription")
                    result.add(parseItem(subscriptionJson,
                        Subscription::class.java))
                }
            }
        }
        return result
    }

    private fun <T> parseItem(json: JsonPath, type: Class<T>): T {
        // The type value is the class simple name, for example ZoneSubscription, written into the
        // nested object before Gson reads it.
        json.putProperty("type", type.simpleName)
        return gson.fromJson(json.json, type)
    }

    private fun hasCountryWideSubscription(json: JsonPath) = json.property("countryWideSubscription") != null

    private fun hasRouteSubscription(json: JsonPath) = json.property("routeSubscription") != null

    private fun hasRouteWithZonesSubscription(json: JsonPath) = json.property("routeWithZonesSubscription") != null

    private fun hasSubscription(json: JsonPath) = json.property("subscription") != null

    private fun hasZoneSubscription(json: JsonPath) = json.property("zoneSubscription") != null

}
