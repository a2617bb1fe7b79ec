/*
 * Exposes the default Crashlytics and Messaging instances as singletons, so classes receive them
 * by injection instead of calling getInstance.
 */
package ch.bls.vbe.utils.dagger.modules

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object FirebaseModule {

	@Provides
	@Singleton
	fun firebaseCrashlytics(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

	/**
	 * getInstance needs the default FirebaseApp to be initialised before the first injection.
	 */
	@Provides
	@Singleton
	fun firebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()
}
