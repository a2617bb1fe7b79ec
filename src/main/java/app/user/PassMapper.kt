/*
 * Converts passes between the wire classes and the public Pass types, one direction per object.
 * PassMapper turns each received wire pass into the matching public pass through its ofInternal
 * factory. PassRequestMapper does the reverse for a pass being sent. In both directions a when on
 * the concrete subtype picks the factory or constructor, and each field is copied positionally.
 */
package app.user

import com.zalririx.sdk.api.domains.pass.CalsaRa
import com.zalririx.sdk.api.domains.pass.GenericPass
import com.zalririx.sdk.api.domains.pass.HalfFarePass
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.pass.TariffPass
import com.zalririx.sdk.api.domains.pass.VvvCardPass
import com.zalririx.sdk.api.domains.pass.ZonePass
import com.zalririx.sdk.internal.adapters.json.pass.CalsaRaRest
import com.zalririx.sdk.internal.adapters.json.pass.GenericPassRest
import com.zalririx.sdk.internal.adapters.json.pass.HalfFarePassRest
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.adapters.json.pass.TariffPassRest
import com.zalririx.sdk.internal.adapters.json.pass.VvvCardPassRest
import com.zalririx.sdk.internal.adapters.json.pass.ZonePassRest

/**
 * Maps the wire passes read from the user's pass endpoints to the public [Pass] types.
 */
internal object PassMapper {

    /**
     * Maps element by element and keeps the order; an empty list gives an empty list.
     */
    fun toPasses(passes: List<PassRest>): List<Pass> = passes.map { toPass(it) }

    /**
     * The when has no else branch, so it must cover every wire subtype for this expression to
     * compile; a new wire pass type needs a branch here.
     */
    fun toPass(pass: PassRest): Pass = when (pass) {
        is ZonePassRest -> ZonePass.ofInternal(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.zoneIds, pass.createdAt
        )
        is TariffPassRest -> TariffPass.ofInternal(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt
        )
        is VvvCardPassRest -> VvvCardPass.ofInternal(
            pass.id, pass.number, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt,
            pass.dominoNames, pass.userImageId
        )
        is HalfFarePassRest -> HalfFarePass.ofInternal(
            pass.id, pass.tariffId, pass.validFrom, pass.validTo, pass.createdAt, pass.classLevel
        )
        is GenericPassRest -> GenericPass.ofInternal(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.metaId,
            pass.displayName, pass.createdAt
        )
        is CalsaRaRest -> CalsaRa.ofInternal(
            pass.id, pass.ckmNumber, pass.travelcards, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt
        )
    }
}

/**
 * Maps a public [Pass] to the wire pass sent when a pass is created.
 */
internal object PassRequestMapper {

    /**
     * Arguments are positional and follow each constructor's own order; for example ZonePassRest
     * takes zoneIds first, while ZonePass.ofInternal takes them after validTo. Swapping two values
     * of the same type would compile unnoticed. Any Pass subtype without a branch reaches else and
     * throws IllegalArgumentException with its class name.
     */
    fun toRequest(pass: Pass): PassRest = when (pass) {
        is ZonePass -> ZonePassRest(
            pass.zoneIds, pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt
        )
        is TariffPass -> TariffPassRest(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt
        )
        is VvvCardPass -> VvvCardPassRest(
            pass.number, pass.dominoNames, pass.userImageId, pass.id, pass.tariffId, pass.classLevel,
            pass.validFrom, pass.validTo, pass.createdAt
        )
        is HalfFarePass -> HalfFarePassRest(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt
        )
        is GenericPass -> GenericPassRest(
            pass.id, pass.tariffId, pass.classLevel, pass.validFrom, pass.validTo, pass.createdAt,
            pass.metaId, pass.displayName
        )
        is CalsaRa -> CalsaRaRest(
            pass.ckmNumber, pass.travelcards, pass.id, pass.tariffId, pass.classLevel, pass.validFrom,
            pass.validTo, pass.createdAt
        )
        else -> throw IllegalArgumentException("Unsupported pass type: ${pass.javaClass.name}")
    }
}
