package ch.bls.vbe.utils

import ch.bls.vbe.domain.model.customeraccount.profile.payment.PaymentMethod
import ch.bls.vbe.utils.extentions.toAliasPaymentMethod
import ch.datatrans.payment.CardInfo3
import ch.datatrans.payment.PaymentConstants
import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A stored payment method goes to the Datatrans SDK as an alias and comes back as the app's request. */
class PaymentMethodUtilTest {

    private fun stored(type: String, expY: Int?) = PaymentMethod(
        paymentType = type, aliasCC = "alias-1", maskedCC = "424242xxxxxx4242", expM = 7, expY = expY,
        firstName = "Anna", lastName = "Muster", createdTime = LocalDateTime(), updatedTime = LocalDateTime()
    )

    @Test
    fun storedCardKeepsItsTypeAliasAndExpiryAcrossTheSdk() {
        val alias = stored("VIS", 27).toAliasPaymentMethod()
        assertTrue(alias is CardInfo3)
        assertEquals(PaymentConstants.VISA, alias.paymentMethod)

        val request = PaymentMethodUtil.createVbePaymentMethod(alias)
        assertEquals("VIS", request.paymentType)
        assertEquals("alias-1", request.aliasCC)
        // Two-digit years are taken as 20xx; the card's masked number is not handed to the SDK.
        assertEquals(2027, request.expY)
        assertEquals(7, request.expM)
        assertEquals("", request.maskedCC)
    }

    @Test
    fun twintAliasHasNoNumberOrExpiry() {
        val request = PaymentMethodUtil.createVbePaymentMethod(stored("TWI", null).toAliasPaymentMethod())
        assertEquals("TWI", request.paymentType)
        assertEquals("alias-1", request.aliasCC)
        assertEquals("", request.maskedCC)
        assertEquals(0, request.expY)
    }
}
