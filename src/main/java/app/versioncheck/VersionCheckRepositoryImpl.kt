/*
 * Implements the version check by returning the remote service's Completable unchanged.
 */
package app.versioncheck

import ch.bls.vbe.data.remote.versioncheck.VersionCheckService
import io.reactivex.Completable
import javax.inject.Inject

class VersionCheckRepositoryImpl @Inject constructor(
    private val versionCheckService: VersionCheckService
) : VersionCheckRepository {

    /**
     * The getter calls the service on every read instead of caching one Completable.
     */
    override val versionCheck: Completable
        get() = versionCheckService.getVersionCheck()
}
