/*
 * A contract for a version check that reports only completion or an error.
 */
package app.versioncheck

import io.reactivex.Completable

interface VersionCheckRepository {

    val versionCheck: Completable
}
