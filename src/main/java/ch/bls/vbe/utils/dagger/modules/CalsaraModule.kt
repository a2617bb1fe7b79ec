/*
 * Supplies the CalsaRa login pieces as singletons. The repository, built from the app context,
 * feeds RxCalsaRaClient. That client feeds the TokenInterceptor that RestServiceModule adds to its
 * HTTP client. Separately, a client factory is configured for the production environment.
 */
package ch.bls.vbe.utils.dagger.modules

import android.content.Context
import app.prefs.CalsaRaRepository
import ch.bls.vbe.application.VBEApplication
import ch.bls.vbe.utils.RxCalsaRaClient
import ch.sbb.spc.Environment
import ch.sbb.spc.Settings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import network.TokenInterceptor
import calsara.login.CalsaRaClientFactory

@Module
object CalsaraModule {
    @Singleton
    @Provides
    fun calsaraRepository(appContext: Context) = CalsaRaRepository(appContext)

    @Singleton
    @Provides
    fun clientFactory(appContext: Context): CalsaRaClientFactory<VBEApplication> {
        val environment = Environment.PRODUCTION

        val settings = Settings(
                "YOUR_CLIENT_ID",
                "YOUR_APP_ID",
                "exampleapp://oauth/callback",
                environment
                               )

        // The cast throws ClassCastException unless the bound Context is the VBEApplication. The
        // login client must exist before the mobile client, because the mobile client is built
        // from it.
        val factory = CalsaRaClientFactory<VBEApplication>(appContext as VBEApplication)
        val loginClient = factory.createLoginClient(settings)
        factory.createMobileClient(loginClient)

        return factory
    }

    @Singleton
    @Provides
    fun rxCalsaraClient(calsaraRepository: CalsaRaRepository) = RxCalsaRaClient(calsaraRepository)

    @Singleton
    @Provides
    fun calsaRaAuthenticationInterceptor(calsaRaClient: RxCalsaRaClient) = TokenInterceptor(calsaRaClient)
}
