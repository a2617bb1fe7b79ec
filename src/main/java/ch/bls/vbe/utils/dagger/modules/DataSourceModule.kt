/*
 * Tells Hilt which concrete class to hand out for each data-source and store interface, so
 * consumers depend only on the interface. Each provider just returns its argument, so Hilt must be
 * able to build the implementation type itself. Each interface may have only this one binding in
 * the singleton component, or Hilt reports a duplicate binding. None of the providers is scoped
 * here, so whether callers share one instance depends only on how the implementation type is
 * bound.
 */
package ch.bls.vbe.utils.dagger.modules

import checkin.DrateRioPreferences
import checkin.DrateRioStorage
import app.checkin.api.CheckInApi
import app.checkin.api.CheckInApiImpl
import app.contact.ContactSender
import app.contact.ContactSenderImpl
import app.customeraccount.api.CustomerAccountApi
import app.customeraccount.api.CustomerAccountApiImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.favorites.SharedPrefsTravelStore
import app.favorites.TravelHistoryStore
import favorites2.ProductFavoritesRepository
import favorites2.RemoteProductFavoritesRepository
import app.gtc.GtcRepository
import app.gtc.GtcRepositoryImpl
import app.infomessage.InfoMessageRepository
import app.infomessage.InfoMessageRepositoryImpl
import app.customeraccount.local.LocalCustomerAccountDataSource
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl
import apitoken.LocalApiTokenDataSource
import apitoken.LocalApiTokenDataSourceImpl
import location.tracking.FusedLocationTracker
import location.tracking.LocationTracker
import notify.storage.NotificationIdStore
import notify.storage.SharedPrefsNotificationStore
import prefs.ClassTypeStore
import prefs.SharedPrefsClassTypeStore
import app.apitoken.api.RemoteApiTokenDataSource
import app.apitoken.api.RemoteApiTokenDataSourceImpl
import app.trip.remote.RemoteTripDataSourceImpl
import app.trip.remote.TripDataSource
import reservation.storage.ReservationStorage
import reservation.storage.ReservationStore
import app.review.InAppReviewStore
import app.review.ReviewStorage
import shop.remote.mapping.ShopRepository
import shop.remote.mapping.TicketDataSource
import app.station2.LocationRepository
import app.station2.RemoteLocationRepository
import app.subscription.storage.SubscriptionStorage
import app.subscription.storage.SubscriptionStorageImpl
import app.subscription2.RemoteSubscriptionSource
import app.subscription2.SubscriptionSource
import app.tickets2.SharedPrefsTicketNameStore
import app.tickets2.TicketNameStore
import app.ticketstore.DeletedTicketStore
import app.ticketstore.SharedPrefsDeletedTicketStore
import app.timetick.TimeTickMonitor
import app.timetick.TimeTickSource
import app.traveller.SelectedTravellerStore
import app.traveller.SharedPreferencesTravellerStore
import app.trip.SharedPrefsTripRepository
import app.trip.TripRepository
import app.versioncheck.VersionCheckRepository
import app.versioncheck.VersionCheckRepositoryImpl
import app.voucher.repository.VoucherDataSource
import app.voucher.repository.VoucherRemoteDataSource

@Module
@InstallIn(SingletonComponent::class)
object DataSourceModule {

	/**
	 * The method and parameter names speak of tickets, but the binding follows the types:
	 * TicketDataSource is served by ShopRepository.
	 */
	@Provides
	fun provideRemoteTicketDataSource(remoteTicketDataSourceImpl: ShopRepository): TicketDataSource = remoteTicketDataSourceImpl

	/**
	 * LocationRepository requests reach RemoteLocationRepository; renaming either type means
	 * updating this signature, since Dagger matches on types, not on names.
	 */
	@Provides
	fun provideRemoteStationDataSource(remoteStationDataSourceImp: RemoteLocationRepository): LocationRepository = remoteStationDataSourceImp

	@Provides
	fun provideRemoteCustomerAccountDataSource(remoteCustomerDataSourceImpl: CustomerAccountApiImpl): CustomerAccountApi = remoteCustomerDataSourceImpl

	@Provides
	fun provideRemoteSubscriptionDataSource(remoteSubscriptionDataSourceImpl: RemoteSubscriptionSource): SubscriptionSource = remoteSubscriptionDataSourceImpl

	/**
	 * This method is named providesRemoteCheckInDataSource, unlike its neighbours; Dagger ignores
	 * provider method names, so the prefix has no effect on the binding.
	 */
	@Provides
	fun providesRemoteCheckInDataSource(remoteCheckInDataSourceImpl: CheckInApiImpl): CheckInApi = remoteCheckInDataSourceImpl

	/**
	 * ReservationStore is answered by ReservationStorage, despite the local ticket naming of the
	 * method and parameter.
	 */
	@Provides
	fun provideLocalTicketDataSource(localTicketDataSourceImpl: ReservationStorage): ReservationStore = localTicketDataSourceImpl

	@Provides
	fun provideDeletedTicketDataSource(deletedTicketDataSourceImpl: SharedPrefsDeletedTicketStore): DeletedTicketStore = deletedTicketDataSourceImpl

	/**
	 * TravelHistoryStore comes from SharedPrefsTravelStore, so code asking for travel history gets
	 * that class regardless of the station wording here.
	 */
	@Provides
	fun provideLocalStationDataSource(localStationDataSourceImp: SharedPrefsTravelStore): TravelHistoryStore = localStationDataSourceImp

	@Provides
	fun provideLocalCustomerAccountDataSource(localCustomerAccountDataSourceImpl: LocalCustomerAccountDataSourceImpl): LocalCustomerAccountDataSource = localCustomerAccountDataSourceImpl

	@Provides
	fun provideLocalSubscriptionDataSource(localSubscriptionDataSourceImpl: SubscriptionStorageImpl): SubscriptionStorage = localSubscriptionDataSourceImpl

	/**
	 * DrateRioStorage is backed by DrateRioPreferences.
	 */
	@Provides
	fun provideLocalCheckInDataSource(localCheckInDataSourceImpl: DrateRioPreferences): DrateRioStorage = localCheckInDataSourceImpl

	@Provides
	fun provideTravellerDataSource(travellerDataSourceImpl: SharedPreferencesTravellerStore): SelectedTravellerStore = travellerDataSourceImpl

	/**
	 * ProductFavoritesRepository is satisfied by the remote implementation; this module declares
	 * no local favourites binding.
	 */
	@Provides
	fun providesProductFavoriteDataSource(dataSourceImpl: RemoteProductFavoritesRepository): ProductFavoritesRepository = dataSourceImpl

	/**
	 * The API token has two separate interfaces, remote and local, each bound on its own, so a
	 * consumer that needs both must inject both.
	 */
	@Provides
	fun provideRemoteApiTokenDataSource(remoteApiTokenDataSourceImpl: RemoteApiTokenDataSourceImpl): RemoteApiTokenDataSource = remoteApiTokenDataSourceImpl

	@Provides
	fun provideLocalApiTokenDataSource(localApiTokenDataSourceImpl: LocalApiTokenDataSourceImpl): LocalApiTokenDataSource = localApiTokenDataSourceImpl

	@Provides
	fun provideTicketNameDataSource(customTicketNameDataSourceImpl: SharedPrefsTicketNameStore): TicketNameStore = customTicketNameDataSourceImpl

	@Provides
	fun provideInfoMessageDataSource(infoMessageDataSourceImpl: InfoMessageRepositoryImpl): InfoMessageRepository = infoMessageDataSourceImpl

	/**
	 * Injecting ClassTypeStore yields SharedPrefsClassTypeStore, though the method calls it the
	 * settings data source.
	 */
	@Provides
	fun provideSettingsDataSource(settingsDataSourceImpl: SharedPrefsClassTypeStore): ClassTypeStore = settingsDataSourceImpl

	/**
	 * LocationTracker is served by FusedLocationTracker; swapping the tracker implementation only
	 * requires changing this parameter type.
	 */
	@Provides
	fun provideGoogleLocationDataSource(googleLocationDataSourceImpl: FusedLocationTracker): LocationTracker = googleLocationDataSourceImpl

	/**
	 * Trips use two interfaces: TripRepository for the shared-preferences implementation and
	 * TripDataSource for the remote one below.
	 */
	@Provides
	fun provideLocalTripDataSource(localDataSourceImpl: SharedPrefsTripRepository): TripRepository = localDataSourceImpl

	@Provides
	fun provideRemoteTripDataSource(remoteDataSourceImpl: RemoteTripDataSourceImpl): TripDataSource = remoteDataSourceImpl

	/**
	 * TimeTickSource is provided by TimeTickMonitor; because this provider is unscoped, every
	 * injection point asks Hilt afresh for a TimeTickMonitor.
	 */
	@Provides
	fun provideTimeTickDataSource(timeTickDataSourceImpl: TimeTickMonitor): TimeTickSource = timeTickDataSourceImpl

	/**
	 * NotificationIdStore maps to SharedPrefsNotificationStore, even though the method speaks of
	 * dismissed info messages.
	 */
	@Provides
	fun provideDismissedInfoMessageDataSource(dismissedNotificationDataSourceImpl: SharedPrefsNotificationStore): NotificationIdStore = dismissedNotificationDataSourceImpl

	@Provides
	fun provideVersionCheckDataSource(versionCheckDataSourceImpl: VersionCheckRepositoryImpl): VersionCheckRepository = versionCheckDataSourceImpl

	@Provides
	fun provideContactDataSource(contactDataSourceImpl: ContactSenderImpl): ContactSender = contactDataSourceImpl

	/**
	 * GtcDataSourceImpl starts with a capital letter but is an ordinary parameter name; only its
	 * GtcRepositoryImpl type matters.
	 */
	@Provides
	fun provideGtcDataSource(GtcDataSourceImpl: GtcRepositoryImpl): GtcRepository = GtcDataSourceImpl

	@Provides
	fun provideVoucherDataSource(voucherDataSourceImpl: VoucherRemoteDataSource): VoucherDataSource =
		voucherDataSourceImpl

	/**
	 * ReviewStorage requests are answered by InAppReviewStore; the body only widens the type, so
	 * no conversion happens here.
	 */
	@Provides
	fun providesInAppReviewDataSource(inAppReviewDataSourceImpl: InAppReviewStore): ReviewStorage =
		inAppReviewDataSourceImpl
}
