package ch.bls.vbe.data.remote.versioncheck

import io.reactivex.Completable
import retrofit2.http.GET

/**
 * Only the HTTP status matters here. A 2xx response completes, and anything else signals an error.
 */
interface VersionCheckService {

    /**
     * Checks if this build is supported by the backend
     */
    @GET("vbe/external/app/v2/versioncheck")
    fun getVersionCheck(): Completable

}
