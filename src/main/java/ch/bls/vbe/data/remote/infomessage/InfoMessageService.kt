package ch.bls.vbe.data.remote.infomessage

import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import io.reactivex.Single
import retrofit2.http.GET

/**
 * Defines our info message endpoint definition
 */
interface InfoMessageService {

    /**
     * Fetches the current list of info messages
     * @return List of info messages as rxJava Single observable
     */
    @GET("vbe/external/app/v2/notifications")
    fun getInfoMessages(): Single<List<InfoMessage>>

}
