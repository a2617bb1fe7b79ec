/*
 * Exposes info messages to the service layer by passing on the data source's Single unchanged.
 */
package app.repository

import app.infomessage.InfoMessageRepository
import app.service.InfoMessageService2
import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import io.reactivex.Single
import javax.inject.Inject

class AnnouncementRepository @Inject constructor(
    private val dataSource: InfoMessageRepository
) : InfoMessageService2 {

    /**
     * The getter runs on every read, so each access asks the data source for a new Single.
     */
    override val infoMessages: Single<List<InfoMessage>>
        get() = dataSource.getInfoMessages()
}
