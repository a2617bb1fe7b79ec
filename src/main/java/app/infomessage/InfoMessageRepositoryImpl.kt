/*
 * Returns the Single from the injected InfoMessageService unchanged, adding no scheduling, caching
 * or error mapping of its own.
 */
package app.infomessage

import ch.bls.vbe.data.remote.infomessage.InfoMessageService
import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import io.reactivex.Single
import javax.inject.Inject

class InfoMessageRepositoryImpl @Inject constructor(
    private val service: InfoMessageService
) : InfoMessageRepository {

    override fun getInfoMessages(): Single<List<InfoMessage>> {
        return service.getInfoMessages()
    }
}
