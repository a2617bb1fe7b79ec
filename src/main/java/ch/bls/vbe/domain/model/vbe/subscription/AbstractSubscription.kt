/*
 * Declares the fields every subscription carries and derives its status from them: the validity
 * window, travel class, renewal data and check-in product ID. Each derived property reads the
 * clock on every access, so two reads can disagree near a boundary.
 */
package ch.bls.vbe.domain.model.vbe.subscription

import ch.bls.vbe.domain.model.vbe.shop.ClassTypeCode
import ch.bls.vbe.domain.model.vbe.shop.TravellerInformation

import java.io.Serializable

import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

abstract class AbstractSubscription : Serializable {
    abstract val subscriptionId: String
    abstract val novaProductNumber: Int
    abstract val productName: String
    abstract val validFrom: LocalDateTime
    abstract val validTo: LocalDateTime
    abstract val travellerInformation: TravellerInformation
    abstract val checkInProductID: String?
    abstract val renewal: SubscriptionRenewal?
    abstract val isSoldByPartner: Boolean
    abstract val isHalfFare: Boolean
    abstract val isGA: Boolean

    /**
     * Compares calendar dates only, so a subscription ending later today gives 0, and one that
     * ended yesterday gives -1.
     */
    val daysUntilExpiration get() = Days.daysBetween(LocalDate.now(), validTo.toLocalDate()).days
    val isValid get() = validFrom.isBefore(LocalDateTime.now()) && validTo.isAfter(LocalDateTime.now())
    val isValidInFuture get() = validFrom.isAfter(LocalDateTime.now()) && validTo.isAfter(LocalDateTime.now())
    val isFirstClass get() = travellerInformation.classTypeCode == ClassTypeCode.KLASSE_1
    val isSecondClass get() = travellerInformation.classTypeCode == ClassTypeCode.KLASSE_2
    /**
     * Counts whole days between the two timestamps. 1 Jan to 31 Dec of a non-leap year, at the
     * same time of day, gives 364, so that subscription counts as annual.
     */
    val isAnnual get() = Days.daysBetween(validFrom, validTo).days >= 364
    val isExpired get() = validTo.isBefore(LocalDateTime.now())
    /**
     * Annual subscriptions count as expiring within 31 days, and all others within 8.
     */
    val isExpiringSoon get() = !isExpired && if (isAnnual) daysUntilExpiration <= 31 else daysUntilExpiration <= 8
    val isNowRenewable get() = isSoldByPartner && renewal != null && !renewal!!.automatic && renewal!!.earliestPossibleRenewalDate != null && renewal!!.earliestPossibleRenewalDate!!.isBefore(LocalDateTime.now())
    val isSupportedByZalririx get() = !checkInProductID.isNullOrBlank()
}
