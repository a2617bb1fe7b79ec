/*
 * Exposes info messages as a Single property rather than a method.
 */
package app.service

import ch.bls.vbe.domain.model.vbe.shop.InfoMessage
import io.reactivex.Single

interface InfoMessageService2 {
    val infoMessages: Single<List<InfoMessage>>
}
