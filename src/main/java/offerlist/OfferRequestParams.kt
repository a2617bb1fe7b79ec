package offerlist

/**
 * What the offer list asks offers for: the travel class whose offers are listed and whether the
 * trip is single or return.
 */
class OfferRequestParams(
    var travelClass: Class = Class.SECOND,
    var tripType: TripType = TripType.ONEWAY
) {
    enum class Class { FIRST, SECOND }

    enum class TripType { ONEWAY, RETURN }
}
