package ch.bls.vbe.domain.model.hafas.tripV2

/**
 * One trip search response. The scroll strings are passed back to request earlier or later trips,
 * or return-trip pages when returns were requested.
 */
data class TripList(
    /*
    List of possible trips requested
     */
    val trips: List<Trip>,
    /*
    These scroll params are made up of context information on the pagination features of 'backward' and 'forward'.
    They can be used for getting earlier or later trips.
     */
    val scrB: String?,
    val scrF: String?,
    /*
    These scroll params make up pagination information for trips for
    the returning trip (where src and dst switch) in case parameter "outReturn=true" was used.
     */
    val scrReturnB: String?,
    val scrReturnF: String?,
    val serverVersion: String,
    val dialectVersion: String,
    val version: String?,
    val errorCode: String?,
    val errorText: String?
)
