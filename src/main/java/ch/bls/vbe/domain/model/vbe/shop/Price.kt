/*
 * Holds a money amount as whole cents with a currency, offering same-currency arithmetic,
 * comparison and formatting; mismatched currencies make arithmetic throw and comparisons return
 * false.
 */
package ch.bls.vbe.domain.model.vbe.shop

import java.io.Serializable
import java.text.NumberFormat
import java.util.Currency

import com.google.gson.annotations.SerializedName as c_2

data class Price(
    @field:c_2("amountInCents") val amountInCents: Int,
    @field:c_2("currency") val currency: CurrencyEnum
) : Serializable {

    /**
     * A non-Price argument reaches the identity check, which is false because this is a Price.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Price) {
            return amountInCents == other.amountInCents && currency == other.currency
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Example: 250 cents gives 7750 plus the currency hash; Int math wraps on overflow.
        return amountInCents * 31 + currency.hashCode()
    }

    @Throws(Exception::class)
    operator fun plus(addend: Price): Price {
        if (currency != addend.currency) {
            throw Exception("Cannot substract prices with different currency.")
        }

        return Price(
            amountInCents = amountInCents + addend.amountInCents,
            currency = currency
        )
    }

    /**
     * The result may be negative; no lower bound is enforced.
     */
    operator fun minus(substrahend: Price): Price {
        if (currency != substrahend.currency) {
            throw Exception("Cannot substract prices with different currency.")
        }

        return Price(
            amountInCents = amountInCents - substrahend.amountInCents,
            currency = currency
        )
    }

    fun biggerOrEqualThan(other: Price) =
        currency == other.currency && amountInCents >= other.amountInCents

    /**
     * Across currencies both comparisons return false, so neither price counts as bigger.
     */
    fun biggerThan(other: Price) =
        currency == other.currency && amountInCents > other.amountInCents

    override fun toString(): String {
        val format = NumberFormat.getCurrencyInstance()
        return try {
            // Currency.getInstance throws when the enum name is no ISO 4217 code, which makes this
            // return an empty string.
            format.currency = Currency.getInstance(currency.name)
            format.format((amountInCents / 100f).toDouble())
        } catch (e: Exception) {
            ""
        }
    }

    fun formattedAmount(): String {
        // The default locale picks the decimal separator; 1250 cents gives 12.50.
        return String.format("%.2f", amountInCents / 100f)
    }
}
