package response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Body of GET customer/account/v1/transactions (CustomerAccountService.getTransactions).
 */
data class TransactionsResponse(
    @SerializedName("transactions") val transactions: List<JsonObject>?
)
