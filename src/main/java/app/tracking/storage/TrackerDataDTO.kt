/*
 * Gson-mapped snapshot of a tracker that converts to and from the SDK's TrackerData.
 * fromTrackerData copies a TrackerData into the DTO with tickets left null. toTrackerData rebuilds
 * a TrackerData, and when tickets are present it turns each Ticket into a travel authorisation
 * with one traveller through toTravelAuthorisation instead of using the stored list. Values a
 * ticket cannot supply are filled with the literal "MISSING".
 */
package app.tracking.storage

import com.zalririx.sdk.api.domains.ISO8601Date
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.services.tracking.domain.AdditionalInfo
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.FareType
import com.zalririx.sdk.api.services.tracking.domain.ImageTicketData
import com.zalririx.sdk.api.services.tracking.domain.NovaDVTicketData
import com.zalririx.sdk.api.services.tracking.domain.NovaTicketData
import com.zalririx.sdk.api.services.tracking.domain.StringCodeTicketData
import com.zalririx.sdk.api.services.tracking.domain.Ticket
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TravelToken
import com.zalririx.sdk.api.services.tracking.domain.Uic918_3TicketData
import com.zalririx.sdk.internal.domains.trackerclientoptions.TrackerClientOption
import com.zalririx.sdk.internal.services.tracking.domain.BarcodeRest
import com.zalririx.sdk.internal.services.tracking.domain.BeaconScanning
import com.zalririx.sdk.internal.services.tracking.domain.Empty
import com.zalririx.sdk.internal.services.tracking.domain.ImageRest
import com.zalririx.sdk.internal.services.tracking.domain.NovaPt
import com.zalririx.sdk.internal.services.tracking.domain.StringCode
import com.zalririx.sdk.internal.services.tracking.domain.StringCodeRest
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TravelAuthorisationMetadataRest
import com.zalririx.sdk.internal.services.tracking.domain.TravelAuthorisationRest
import com.zalririx.sdk.internal.services.tracking.domain.TravelAuthorisationsAndTravellersRest
import com.zalririx.sdk.internal.services.tracking.domain.User
import com.zalririx.sdk.internal.services.tracking.domain.toFareType
import com.google.gson.annotations.SerializedName

/**
 * tickets and travelAuthorisationsAndTravellers are two sources for the same output list;
 * toTrackerData uses tickets whenever it is non-null.
 */
class TrackerDataDTO(
	@SerializedName(value = "id") private val id: TrackerId,
	@SerializedName(value = "communityId") private val communityId: CommunityId?,
	@SerializedName(value = "checkedInAt") private val checkedInAt: Instant,
	@SerializedName(value = "checkInStationId") private val checkInStationId: String,
	@SerializedName(value = "checkInStationName") private val checkInStationName: String?,
	@SerializedName(value = "tickets") private val tickets: List<Ticket>?,
	@SerializedName(value = "beaconScanning") private val beaconScanning: BeaconScanning?,
	@SerializedName(value = "externalData") private val externalData: MutableMap<String, String>?,
	@SerializedName(value = "clientOptions") private val clientOptions: Set<TrackerClientOption>?,
	@SerializedName(value = "checkedOutAt") private val checkedOutAt: Instant?,
	@SerializedName(value = "travelAuthorisationsAndTravellers") private val travelAuthorisationsAndTravellers: MutableList<TravelAuthorisationsAndTravellersRest>
) {

	companion object FACTORY {
		/**
		 * tickets is always null here, so a DTO made from TrackerData converts back from
		 * travelAuthorisationsAndTravellers; externalData and that list are copied into new
		 * mutable collections.
		 */
		fun TrackerData.fromTrackerData() =
			TrackerDataDTO(
				id = id,
				communityId = communityId,
				checkedInAt = checkedInAt,
				checkInStationId = checkInStationId,
				checkInStationName = checkInStationName,
				tickets = null,
				clientOptions = clientOptions,
				checkedOutAt = checkedOutAt,
				beaconScanning = beaconScanning,
				externalData = externalData?.toMutableMap(),
				travelAuthorisationsAndTravellers = travelAuthorisationsAndTravellers.toMutableList()
			)
	}

	/**
	 * Builds one authorisation with exactly one traveller from a ticket, taking holder, station,
	 * extra info and token from whichever ticket data subtype it carries.
	 */
	private fun toTravelAuthorisation(t: Ticket): TravelAuthorisationsAndTravellersRest {

		// first name, last name and date of birth of the ticket holder
		val (firstName, lastName, dateOfBirth) = when (val data = t.ticketData()) {
			is ImageTicketData -> {
				val user = data.userData()
				Triple(
					user.firstName(),
					user.lastName(),
					user.dateOfBirth()
				)
			}

			is NovaDVTicketData -> {
				val user = data.userData()
				Triple(
					user.firstName(),
					user.lastName(),
					user.dateOfBirth()
				)
			}

			is Uic918_3TicketData -> {
				val user = data.userData()
				Triple(
					user.firstName(),
					user.lastName(),
					user.dateOfBirth()
				)
			}

			is NovaTicketData, is StringCodeTicketData -> {
				// Nova and string-code ticket data carry no holder, so name and birth date all
				// stay null.
				Triple<String?, String?, String?>(null, null, null)
			}
		}

		// The fare type is parsed from the display name, which is also passed on unchanged to the
		// traveller.
		val fareType: FareType = t.fareTypeDisplayName().toFareType()
		// Falls back from the ticket's own check-in station to the tracker's, then to "MISSING";
		// for example, StringCodeTicketData with a null tracker station name yields "MISSING".
		val stationName: String = when (val data = t.ticketData()) {
			is ImageTicketData -> {
				data.checkInStationName()
			}

			is NovaDVTicketData -> {
				data.checkInStationName()
			}

			is Uic918_3TicketData -> {
				data.checkInStationName()

			}

			is NovaTicketData,
			is StringCodeTicketData -> {
				null
			}
		}
			?: checkInStationName
			?: "MISSING"

		// Only Nova DV and string-code data give extra info; Nova DV gets originalSystem "MISSING"
		// and a null shortCode becomes "MISSING", while the other three subtypes give Empty.
		val info: AdditionalInfo = when (val data = t.ticketData()) {
			is NovaDVTicketData -> {
				NovaPt(
					fqCode = data.fqCode(),
					novaTicketId = data.novaTicketId() ?: "MISSING",
					originalSystem = "MISSING"
				)
			}

			is StringCodeTicketData -> {
				StringCode(
					shortCode = data.shortCode() ?: "MISSING"
				)
			}

			is ImageTicketData,
			is NovaTicketData,
			is Uic918_3TicketData -> {
				Empty
			}
		}

		// Arguments are positional: the station id always comes from the tracker, and "MISSING"
		// stands in for a null community, description or validity text and for the sixth field.
		val token: TravelAuthorisationMetadataRest =
			TravelAuthorisationMetadataRest(
				checkInStationId,
				stationName,
				communityId?.value() ?: "MISSING",
				t.description() ?: "MISSING",
				t.language(),
				"MISSING",
				t.validFrom(),
				t.validUntil(),
				t.validityDescription() ?: "MISSING",
				t.validityDetails() ?: "MISSING"
			)

		// Image data keeps its mime type, both Nova kinds become QR barcodes, UIC 918-3 becomes an
		// Aztec barcode, and string-code rows are joined with ", ", so rows A and B give "A, B".
		val travelToken: TravelToken = when (val data = t.ticketData()) {
			is ImageTicketData -> {
				ImageRest(
					data = data.data(),
					mimeType = data.mimeType()
				)
			}

			is NovaDVTicketData -> {
				BarcodeRest(
					data = data.data(),
					barcodeType = "qr_code"
				)
			}

			is NovaTicketData -> {
				BarcodeRest(
					data = data.data() ?: "MISSING",
					barcodeType = "qr_code"
				)
			}

			is StringCodeTicketData -> {
				StringCodeRest(
					data = data.rows()?.joinToString() ?: "MISSING"
				)
			}

			is Uic918_3TicketData -> {
				BarcodeRest(
					data = data.data(),
					barcodeType = "aztec_code"
				)
			}
		}
		// Every authorisation built here has type "blank".
		val travelAuthorisation = TravelAuthorisationRest(
			metadata = token,
			travelToken = travelToken,
			type = "blank",
			additionalInfo = info
		)

		val passes = t.passes()
		val classLevel: ClassLevel = t.classLevel()
		// The birth date is wrapped only when the ticket data supplied one; Nova and string-code
		// tickets give null.
		val birthDate: ISO8601Date? = dateOfBirth?.let { ISO8601Date(it) }
		val fareTypeDisplayName: String = t.fareTypeDisplayName()
		val requiresAdditionalCheck: Boolean = t.requiresAdditionalCheck()
		// The traveller's first field is always "MISSING"; the remaining fields come from the
		// ticket and the holder triple.
		val travellers = listOf(
			User(
				"MISSING",
				passes,
				classLevel,
				birthDate,
				fareType,
				fareTypeDisplayName,
				firstName,
				lastName,
				requiresAdditionalCheck
			)
		)
		return TravelAuthorisationsAndTravellersRest(
			travelAuthorisation = travelAuthorisation,
			travellers = travellers
		)
	}

	/**
	 * A non-null but empty tickets list maps to an empty list and does not fall back to the stored
	 * authorisations.
	 */
	fun toTrackerData(): TrackerData {

		val list = tickets?.map {
			toTravelAuthorisation(it)
		} ?: travelAuthorisationsAndTravellers

		// Null clientOptions become an empty set with null entries dropped, and externalData is
		// copied so the result does not share the DTO's map.
		return TrackerData(
			id = id,
			communityId = communityId,
			checkedInAt = checkedInAt,
			checkInStationId = checkInStationId,
			checkInStationName = checkInStationName,
			travelAuthorisationsAndTravellers = list,
			beaconScanning = beaconScanning,
			externalData = externalData?.toMutableMap(),
			clientOptions = clientOptions?.filterNotNull()?.toSet() ?: emptySet(),
			checkedOutAt = checkedOutAt,
		)

	}

	/**
	 * Compares all eleven fields, including both tickets and the stored authorisation list.
	 */
	override fun equals(other: Any?): Boolean {
		when {
			this === other ->
				return true
			other !is TrackerDataDTO ->
				return false
			id != other.id ->
				return false
			communityId != other.communityId ->
				return false
			checkedInAt != other.checkedInAt ->
				return false
			checkInStationId != other.checkInStationId ->
				return false
			checkInStationName != other.checkInStationName ->
				return false
			tickets != other.tickets ->
				return false
			beaconScanning != other.beaconScanning ->
				return false
			externalData != other.externalData ->
				return false
			clientOptions != other.clientOptions ->
				return false
			checkedOutAt != other.checkedOutAt ->
				return false
			travelAuthorisationsAndTravellers != other.travelAuthorisationsAndTravellers ->
				return false
		}
		return true
	}

	/**
	 * Folds the same eleven fields with multiplier 31 in equals order, counting null fields as 0,
	 * so equal DTOs hash alike.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (communityId?.hashCode() ?: 0)
		result = 31 * result + checkedInAt.hashCode()
		result = 31 * result + checkInStationId.hashCode()
		result = 31 * result + (checkInStationName?.hashCode() ?: 0)
		result = 31 * result + (tickets?.hashCode() ?: 0)
		result = 31 * result + (beaconScanning?.hashCode() ?: 0)
		result = 31 * result + (externalData?.hashCode() ?: 0)
		result = 31 * result + (clientOptions?.hashCode() ?: 0)
		result = 31 * result + (checkedOutAt?.hashCode() ?: 0)
		result = 31 * result + travelAuthorisationsAndTravellers.hashCode()
		return result
	}

	override fun toString(): String =
		"TrackerDataDTO(" +
			"id=$id, " +
			"communityId=$communityId, " +
			"checkedInAt=$checkedInAt, " +
			"checkInStationId=$checkInStationId, " +
			"checkInStationName=$checkInStationName, " +
			"tickets=$tickets, " +
			"beaconScanning=$beaconScanning, " +
			"externalData=$externalData, " +
			"clientOptions=$clientOptions, " +
			"checkedOutAt=$checkedOutAt, " +
			"travelAuthorisationsAndTravellers=${travelAuthorisationsAndTravellers}" +
			")"
}
