/*
 * Declares one version check call that returns a Completable.
 */
package app.service

import io.reactivex.Completable

interface VersionService {
    fun getVersionCheck(): Completable
}
