/*
 * Exposes the list of info messages as a single asynchronous result.
 */
package app.infomessage

import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import io.reactivex.Single

interface InfoMessageRepository {

    fun getInfoMessages(): Single<List<InfoMessage>>
}
