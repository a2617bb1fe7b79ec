/*
 * Exposes the versioncheck data source's Completable under the VersionService interface.
 */
package app.repository

import app.service.VersionService
import io.reactivex.Completable
import javax.inject.Inject

class VersionCheckRepository @Inject constructor(private val dataSource: app.versioncheck.VersionCheckRepository) :
    VersionService {
    override fun getVersionCheck(): Completable {
        // Returns the data source's Completable property as is.
        return dataSource.versionCheck
    }
}
