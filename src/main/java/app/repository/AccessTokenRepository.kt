/*
 * Implements TokenService with two sources: saving and fetching the token use the local source,
 * while observeToken asks the remote source and keeps only the response's accessToken.
 */
package app.repository

import app.service.TokenService
import app.apitoken.api.RemoteApiTokenDataSource
import io.reactivex.Single
import javax.inject.Inject
import apitoken.LocalApiTokenDataSource

class AccessTokenRepository @Inject constructor(
    remoteDataSource : RemoteApiTokenDataSource,
    localDataSource : LocalApiTokenDataSource
) : TokenService {

    private val remoteSource = remoteDataSource

    private val localSource = localDataSource


    override fun saveToken(token: String) = localSource.saveToken(token)

    override fun fetchToken(initialToken: String) = localSource.fetchToken(initialToken)

    /**
     * The remote token is only mapped and returned; nothing here writes it to the local source.
     */
    override fun observeToken(): Single<String> =
        remoteSource.requestToken().map { it.accessToken }
}
