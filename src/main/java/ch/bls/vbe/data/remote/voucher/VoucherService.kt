package ch.bls.vbe.data.remote.voucher

import ch.bls.vbe.data.model.vbe.shop.voucher.VoucherDto
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Defines methods to access the backend for our voucher functionality
 */
interface VoucherService {

    /**
     * Links a voucher code to the given reservation and the current customer
     */
    @POST("vbe/external/app/v2/vouchers/{voucherCode}/reservations/{reservationID}")
    fun createLinkVoucherCodeToReservationAndCustomer(
            @Path("voucherCode") voucherCode: String,
            @Path("reservationID") reservationID: String
    ): Single<VoucherDto>

    /**
     * Removes the link between a voucher code and the current customer
     */
    @DELETE("vbe/external/app/v2/vouchers/{voucherCode}/customers")
    fun removeLinkVoucherCodeToCustomer(@Path("voucherCode") voucherCode: String): Completable

}
