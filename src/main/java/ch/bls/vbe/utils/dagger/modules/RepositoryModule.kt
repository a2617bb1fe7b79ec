/*
 * Binds app-level service interfaces to repository implementations, so callers depend on an
 * interface while Dagger supplies one shared instance per component. Nearly every provider takes
 * one or two injected data sources, often a remote one and a local store, and wraps them in a
 * repository. Several providers delegate to a private helper that only calls the constructor,
 * which keeps the annotated method as the single binding point. Every annotated binding is
 * @Singleton, so any state a repository caches is shared by all of its consumers for the life of
 * the component.
 */
package ch.bls.vbe.utils.dagger.modules

import android.content.Context
import apitoken.LocalApiTokenDataSource
import app.apitoken.api.RemoteApiTokenDataSource
import app.checkin.api.CheckInApi
import app.contact.ContactSender
import app.customeraccount.api.CustomerAccountApi
import app.customeraccount.local.LocalCustomerAccountDataSource
import app.favorites.TravelHistoryStore
import app.gtc.GtcRepository as GtcDataSource
import app.infomessage.InfoMessageRepository
import app.prefs.NavigationStateRepository
import app.repository.AccessTokenRepository
import app.repository.AnnouncementRepository
import app.repository.CheckInRepository
import app.repository.ClassTypeSettingsRepository
import app.repository.ContactRepository
import app.repository.CustomerAccountRepositoryImpl
import app.repository.GtcRepository
import app.repository.IdSetRepository
import app.repository.LocalDataRepository
import app.repository.LocationRepositoryImpl
import app.repository.NotificationIdRepository
import app.repository.ProductFavoriteRepository
import app.repository.ReservationRepositoryImpl
import app.repository.SelectedTravellerRepositoryImpl
import app.repository.SubscriptionRepositoryImpl
import app.repository.TicketNameRepository
import app.repository.TimeTickRepositoryImpl
import app.repository.TripRepositoryImpl
import app.review.ReviewStorage
import app.service.AppForegroundService
import app.service.CheckInService
import app.service.ClassTypeStore
import app.service.ContactService2
import app.service.CustomerAccountService2
import app.service.GtcService2
import app.service.InfoMessageService2
import app.service.LocationUpdates
import app.service.ProductFavoriteService
import app.service.RatingPromptStore
import app.service.ReservationService
import app.service.SelectedTravellerStore
import app.service.StationHistoryService
import app.service.StringHistoryStore
import app.service.StringListStore
import app.service.SubscriptionService2
import app.service.TicketMetadataStore
import app.service.TokenService
import app.service.TripService2
import app.service.VersionService
import app.service.VoucherService2
import prefs.ClassTypeStore as SettingsDataSource
import app.station2.LocationRepository
import app.subscription.storage.SubscriptionStorage
import app.subscription2.SubscriptionSource
import app.ticketstore.DeletedTicketStore
import app.tickets2.TicketNameStore
import app.timetick.TimeTickSource
import app.traveller.SelectedTravellerStore as TravellerDataSource
import app.trip.TripRepository
import app.trip.remote.TripDataSource
import app.versioncheck.VersionCheckRepository as VersionCheckDataSource
import app.voucher.repository.VoucherDataSource
import app.voucher.repository.VoucherRepositoryImpl
import ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteMapper
import ch.bls.vbe.data.model.vbe.shop.reservation.response.AbstractReservationMapper
import checkin.DrateRioStorage
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import favorites2.ProductFavoritesRepository
import javax.inject.Singleton
import location.tracking.LocationTracker
import notify.storage.NotificationIdStore
import reservation.storage.ReservationStore
import shop.remote.mapping.TicketDataSource
import station.StationRepository

@Module
object RepositoryModule {

    /**
     * Subscription data comes from a remote source and a local storage. SubscriptionRepositoryImpl
     * combines them, and callers see only the SubscriptionService2 interface.
     */
    @Singleton
    @Provides
    fun provideSubscriptionRepository(
        remoteDataSource: SubscriptionSource,
        localDataSource: SubscriptionStorage): SubscriptionService2 =
        SubscriptionRepositoryImpl(remoteDataSource, localDataSource)

    /**
     * The remote argument here is the app.station2 LocationRepository type, not the
     * LocationRepositoryImpl built at the end of this module. History comes from the local
     * TravelHistoryStore.
     */
    @Singleton
    @Provides
    fun provideStationRepository2(
        remoteStationDataSource: LocationRepository,
        localStationDataSource: TravelHistoryStore
    ): StationHistoryService =
        StationRepository(remoteStationDataSource, localStationDataSource)

    /**
     * The remote and local token sources are combined in AccessTokenRepository. Because the
     * binding is a singleton, every consumer of TokenService shares that one repository.
     */
    @Singleton
    @Provides
    fun provideApiTokenRepository(
        remoteDataSource: RemoteApiTokenDataSource,
        localDataSource: LocalApiTokenDataSource
    ): TokenService =
        AccessTokenRepository(remoteDataSource, localDataSource)

    /**
     * The customer account service pairs the remote CustomerAccountApi with a local profile store,
     * both injected rather than created here.
     */
    @Singleton
    @Provides
    fun provideCustomerAccountRepository(
            remoteDataSource: CustomerAccountApi,
            localProfileDataSource: LocalCustomerAccountDataSource
    ): CustomerAccountService2 =
            CustomerAccountRepositoryImpl(remoteDataSource, localProfileDataSource)

    /**
     * TravellerDataSource is an import alias for app.traveller.SelectedTravellerStore. That is a
     * different type from the app.service.SelectedTravellerStore returned here, and the alias
     * keeps the two same-named types apart.
     */
    @Singleton
    @Provides
    fun provideTravellerRepository(
        dataSource: TravellerDataSource
    ): SelectedTravellerStore = SelectedTravellerRepositoryImpl(dataSource)

    /**
     * Check-in pairs the remote CheckInApi with the local DrateRioStorage, passed in
     * remote-then-local order.
     */
    @Singleton
    @Provides
    fun providesCheckInRepository(
        remoteDataSource: CheckInApi,
        localDataSource: DrateRioStorage
    ): CheckInService = CheckInRepository(remoteDataSource, localDataSource)

    /**
     * IdSetRepository wraps the deleted-ticket store and is exposed only as the StringListStore
     * interface.
     */
    @Singleton
    @Provides
    fun providesDeletedTicketRepository(
        deletedTicketDataSource: DeletedTicketStore
    ): StringListStore = IdSetRepository(deletedTicketDataSource)

    /**
     * Rating prompt state uses local storage only, so LocalDataRepository receives just the review
     * storage.
     */
    @Singleton
    @Provides
    fun providesInAppReviewRepository(
            inAppReviewDataSource: ReviewStorage
    ): RatingPromptStore = LocalDataRepository(inAppReviewDataSource)

    /**
     * Unlike the other providers, this one builds its repository straight from the application
     * Context instead of an injected data source.
     */
    @Singleton
    @Provides
    fun providesNavigationStateRepository(appContext: Context): NavigationStateRepository =
            getNavigationStateRepository(appContext)

    /**
     * Returns a new instance of [NavigationStateRepository]
     */
    private fun getNavigationStateRepository(context: Context): NavigationStateRepository =
            NavigationStateRepository(context)

    /**
     * Both the data source and ProductFavoriteMapper are constructor dependencies, so Dagger must
     * be able to supply the mapper as well.
     */
    @Singleton
    @Provides
    fun providesProductFavoriteRepository(
        dataSource: ProductFavoritesRepository,
        mapper: ProductFavoriteMapper
    ): ProductFavoriteService = ProductFavoriteRepository(dataSource, mapper)

    /**
     * SettingsDataSource aliases prefs.ClassTypeStore, which differs from the
     * app.service.ClassTypeStore interface returned here. The alias separates the two same-named
     * types.
     */
    @Singleton
    @Provides
    fun providesSettingsRepository(
        settingsDataSource: SettingsDataSource
    ): ClassTypeStore =
            ClassTypeSettingsRepository(settingsDataSource)

    @Singleton
    @Provides
    fun providesTicketNameRepository(
        customTicketNameDataSource: TicketNameStore
    ): TicketMetadataStore = TicketNameRepository(customTicketNameDataSource)

    @Singleton
    @Provides
    fun providesTicketRepository(
        customTicketNameDataRepository: TicketNameRepository,
        deletedTicketDataRepository: IdSetRepository,
        remoteShopDataSource: TicketDataSource,
        localTicketDataSource: ReservationStore,
        crashlytics: FirebaseCrashlytics
    ): ReservationService = ReservationRepositoryImpl(customTicketNameDataRepository, deletedTicketDataRepository,
            remoteShopDataSource, localTicketDataSource, AbstractReservationMapper(),
            crashlytics)

    /**
     * The time-tick repository wraps only TimeTickSource and is exposed under the
     * AppForegroundService interface.
     */
    @Singleton
    @Provides
    fun providesTimeTickRepository(
        dataSource: TimeTickSource
    ): AppForegroundService = TimeTickRepositoryImpl(dataSource)

    /**
     * The local side is the injected app.trip.TripRepository, not a repository built in this
     * module. It is passed to TripRepositoryImpl after the remote TripDataSource.
     */
    @Singleton
    @Provides
    fun provideTripRepository(
            remoteDataSource: TripDataSource,
            localDataSource: TripRepository): TripService2 = getTripDataRepository(remoteDataSource, localDataSource)

    /**
     * Returns a new instance of [TripRepositoryImpl]
     */
    private fun getTripDataRepository(
            remoteDataSource: TripDataSource,
            localDataSource: TripRepository): TripService2 = TripRepositoryImpl(remoteDataSource, localDataSource)

    /**
     * Contact submission has a single dependency, the ContactSender, which ContactRepository
     * wraps.
     */
    @Singleton
    @Provides
    fun provideContactRepository(
            contactDataSource: ContactSender
    ): ContactService2 = getContactRepository(contactDataSource)

    /**
     * Returns a new instance of [ContactRepository]
     */
    private fun getContactRepository(contactDataSource: ContactSender): ContactService2 =
            ContactRepository(contactDataSource)

    /**
     * GtcDataSource aliases app.gtc.GtcRepository, while the helper below constructs the imported
     * app.repository.GtcRepository. These are two different types sharing one simple name.
     */
    @Singleton
    @Provides
    fun provideGtcRepository(gtcDataSource: GtcDataSource): GtcService2 = getGtcRepository(gtcDataSource)

    /**
     * Returns a new instance of [GtcRepository]
     */
    private fun getGtcRepository(gtcDataSource: GtcDataSource): GtcService2 =
            GtcRepository(gtcDataSource)

    /**
     * The injected InfoMessageRepository is the data source. AnnouncementRepository is the
     * implementation that consumers receive as InfoMessageService2.
     */
    @Singleton
    @Provides
    fun provideInfoMessageRepository(
            dataSource: InfoMessageRepository
    ): InfoMessageService2 = getInfoMessageRepository(dataSource)

    /**
     * Returns a new instance of [AnnouncementRepository]
     */
    private fun getInfoMessageRepository(
            dataSource: InfoMessageRepository
    ): InfoMessageService2 =
            AnnouncementRepository(dataSource)


    /**
     * Dismissed info messages are kept as ids in NotificationIdRepository, exposed through the
     * StringHistoryStore interface.
     */
    @Singleton
    @Provides
    fun provideDismissedInfoMessageRepository(
        dataSource: NotificationIdStore
    ): StringHistoryStore = getDismissedInfoMessageRepository(dataSource)

    /**
     * Returns a new instance of [NotificationIdRepository]
     */
    private fun getDismissedInfoMessageRepository(
            dataSource: NotificationIdStore
    ): StringHistoryStore =
            NotificationIdRepository(dataSource)


    /**
     * The helper returns the concrete VoucherRepositoryImpl, which is widened to VoucherService2
     * only at this provider.
     */
    @Singleton
    @Provides
    fun provideVoucherRepository(
        dataSource: VoucherDataSource
    ): VoucherService2 = getVoucherDataRepository(dataSource)


    /**
     * Returns a new instance of [VoucherRepositoryImpl]
     */
    private fun getVoucherDataRepository(
            dataSource: VoucherDataSource
    ): VoucherRepositoryImpl =
            VoucherRepositoryImpl(dataSource)


    /**
     * The helper writes app.repository.VersionCheckRepository fully qualified. The only imported
     * VersionCheckRepository is the data-source type, which is renamed by its alias.
     */
    @Singleton
    @Provides
    fun provideVersionCheckRepository(
            versionCheckDataSource: VersionCheckDataSource
    ): VersionService = getVersionCheckRepository(versionCheckDataSource)
    /**
     * Returns a new instance of [app.repository.VersionCheckRepository]
     */
    private fun getVersionCheckRepository(
            versionCheckDataSource: VersionCheckDataSource
    ): app.repository.VersionCheckRepository =
            app.repository.VersionCheckRepository(versionCheckDataSource)

    fun provideGoogleLocationRepository(
        dataSource: LocationTracker

    ): LocationUpdates = getGoogleLocationDataRepository(dataSource)

    private fun getGoogleLocationDataRepository(
        dataSource: LocationTracker

    ): LocationRepositoryImpl =
            LocationRepositoryImpl(dataSource)
}
