/*
 * Binds app-wide singletons into Hilt's singleton component: an ExceptionFactory built by
 * CrashlyticsErrorMapper, the VBEApplication itself as ActivityProvider, and plain Context.
 */
package ch.bls.vbe.utils.dagger.modules

import android.content.Context
import ch.bls.vbe.application.VBEApplication
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.error.CrashlyticsErrorMapper
import exception.ExceptionFactory
import javax.inject.Singleton
import app.repository.ActivityProvider

@InstallIn(SingletonComponent::class)
@Module
object ApplicationModule {

	@Provides
	@Singleton
	fun provideExceptionFactory(context: Context): ExceptionFactory = CrashlyticsErrorMapper(context)

	@Provides
	@Singleton
	fun provideActivityProvider(vbeApplication: VBEApplication): ActivityProvider = vbeApplication

    /**
     * This provider is unscoped, but it returns the application context, so the Context that
     * provideExceptionFactory receives outlives any activity.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context) = context
}
