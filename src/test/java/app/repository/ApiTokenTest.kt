package app.repository

import org.robolectric.RuntimeEnvironment
import app.session.ErrorMappingTokenLoader
import app.session.TokenLoader
import app.session.TokenSaver
import ch.bls.vbe.data.remote.versioncheck.VersionCheckService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** The start screen fetches the app token from the gateway and keeps it; later calls carry it. */
@RunWith(RobolectricTestRunner::class)
class ApiTokenTest {

    private val backend = BackendFixture(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = backend.close()

    @Test
    fun appTokenIsFetchedSavedAndSentWithBackendCalls() {
        val initial = "3ea43c2e-8de3-34ea-94a8-16676b0d72a2"
        // Before the start screen ran, the backend refuses the built-in token.
        val refused = backend.service<VersionCheckService>().getVersionCheck().blockingGet()
        assertEquals(401, (refused as HttpException).code())

        val token = ErrorMappingTokenLoader(backend.tokenRepository, backend.schedulers, backend.errors).execute().blockingGet()
        TokenSaver(backend.tokenRepository).saveToken(token)

        assertNotEquals(initial, token)
        assertEquals(token, TokenLoader(backend.tokenRepository).fetchToken(initial))
        backend.service<VersionCheckService>().getVersionCheck().blockingAwait()
    }
}
