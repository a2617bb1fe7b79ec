package ch.bls.vbe.application;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zalririx.sdk.api.ZalririxSdk;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import apitoken.LocalApiTokenDataSource;
import apitoken.LocalApiTokenDataSourceImpl;
import app.apitoken.api.RemoteApiTokenDataSource;
import app.apitoken.api.RemoteApiTokenDataSourceImpl;
import app.auth.sms.SmsAuthenticator2;
import app.checkin.api.CheckInApi;
import app.checkin.api.CheckInApiImpl;
import app.checkin.usecase.CreateUserUseCase;
import app.checkin.usecase.GetStoredTokenUseCase;
import app.checkin.usecase.RequestOtpUseCase;
import app.checkin.usecase.SaveTokenUseCase;
import app.checkin.usecase.StartCheckInUseCase;
import app.customeraccount.api.CustomerAccountApi;
import app.customeraccount.api.CustomerAccountApiImpl;
import app.customeraccount.local.LocalCustomerAccountDataSource;
import app.customeraccount.local.LocalCustomerAccountDataSourceImpl;
import app.customeraccount.usecase.GetProfileUseCase;
import app.customeraccount.usecase.RefreshProfileUseCase;
import app.customeraccount.usecase.UpdatePreferencesUseCase;
import app.customeraccount.usecase.UpdateProfileUseCase;
import app.di.ApplicationFieldInjector;
import app.dorroro.DorroRoOverlayViewModelProvider;
import app.draterio.DrateRioViewModelProvider;
import app.repository.LocationRepositoryImpl;
import app.usecase.GoogleLocationUpdates;
import app.di.ApplicationInjector;
import app.notifications.NotificationHelper;
import app.passes.PassSynchronizer;
import app.payment3.NorleTiaService;
import app.prefs.CalsaRaRepository;
import app.prefs.NavigationStateRepository;
import app.profile.UserDetailsUpdater;
import app.repository.IdSetRepository;
import app.repository.TicketNameRepository;
import app.rx.schedulers.SchedulerProvider;
import app.selrenix.DrateRioManager;
import app.service.CheckInService;
import app.service.ClassTypeStore;
import app.service.CustomerAccountService2;
import app.service.ReservationService;
import app.service.SubscriptionService2;
import app.service.TokenService;
import app.service.VersionService;
import app.session.TokenLoader;
import app.subscription.GetSubscriptions;
import app.subscription.HasValidGa;
import app.subscription.HasValidHalfFarePass;
import app.subscription.LoadSubscriptions;
import app.subscription.storage.SubscriptionStorage;
import app.subscription.storage.SubscriptionStorageImpl;
import app.subscription2.RemoteSubscriptionSource;
import app.subscription2.SubscriptionSource;
import app.ticket.usecase.GetReservations;
import app.tickets2.SharedPrefsTicketNameStore;
import app.tickets2.TicketNameStore;
import app.ticketstore.DeletedTicketStore;
import app.ticketstore.SharedPrefsDeletedTicketStore;
import app.tracking.TrackingController;
import app.usecase.VersionChecker;
import app.usecase.GoogleLocationUpdates;
import app.usecase.NearbyLocationsFetcher;
import app.usecase.ProductFavoritesFetcher;
import app.repository.LocationRepositoryImpl;
import app.repository.ProductFavoriteRepository;
import app.stationlist.StationListViewModelProvider;
import app.versioncheck.VersionCheckRepository;
import app.versioncheck.VersionCheckRepositoryImpl;
import calsara.login.CalsaRaClientFactory;
import ch.bls.vbe.activities.main.MainActivity;
import ch.bls.vbe.activities.main.MainActivityFields;
import ch.bls.vbe.activities.main.MainActivityInjector;
import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.base.BaseActivity;
import ch.bls.vbe.base.BaseActivityFieldInjector;
import ch.bls.vbe.base.BaseActivityInjector;
import ch.bls.vbe.data.remote.apigateway.Wso2Service;
import ch.bls.vbe.data.remote.checkin.ZalririxService;
import ch.bls.vbe.data.remote.customeraccount.CustomerAccountService;
import ch.bls.vbe.data.remote.shop.ShopService;
import ch.bls.vbe.data.remote.subscription.SubscriptionService;
import ch.bls.vbe.data.remote.versioncheck.VersionCheckService;
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivity;
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivityFieldInjector;
import ch.bls.vbe.features.zalririx.ticket.CheckInTicketActivityInjector;
import ch.bls.vbe.utils.LanguageUtil;
import ch.bls.vbe.utils.LanguageUtil_Factory;
import ch.bls.vbe.utils.RxCalsaRaClient;
import ch.bls.vbe.utils.dagger.modules.ApplicationModule_ProvideContextFactory;
import ch.bls.vbe.utils.dagger.modules.ApplicationModule_ProvideExceptionFactoryFactory;
import ch.bls.vbe.utils.dagger.modules.CalsaraModule_CalsaRaAuthenticationInterceptorFactory;
import ch.bls.vbe.utils.dagger.modules.CalsaraModule_CalsaraRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.CalsaraModule_ClientFactoryFactory;
import ch.bls.vbe.utils.dagger.modules.CalsaraModule_RxCalsaraClientFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideLocalApiTokenDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideLocalCheckInDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideLocalSubscriptionDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideLocalTicketDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideRemoteApiTokenDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideRemoteTicketDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideSettingsDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideVersionCheckDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideDeletedTicketDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideTicketNameDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvidesRemoteCheckInDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.FirebaseModule_FirebaseCrashlyticsFactory;
import ch.bls.vbe.utils.dagger.modules.FirebaseModule_FirebaseMessagingFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideApiTokenRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideCustomerAccountRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideSubscriptionRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideVersionCheckRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesCheckInRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesNavigationStateRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesSettingsRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesTicketRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideBaseSchedulerProviderFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideCustomerAccountServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideGsonFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideOkHttpClientFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideOnlineManagerFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideRetrofitFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideShopServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideSubscriptionServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideVersionCheckServiceFactory;
import ch.bls.vbe.utils.dagger.modules.Wso2Module_Wso2HttpClientFactory;
import ch.bls.vbe.utils.dagger.modules.Wso2Module_Wso2RetrofitFactory;
import ch.bls.vbe.utils.dagger.modules.Wso2Module_Wso2ServiceFactory;
import ch.bls.vbe.utils.dagger.modules.ZalririxModule_ZalririxHttpClientFactory;
import ch.bls.vbe.utils.dagger.modules.ZalririxModule_ZalririxRetrofitFactory;
import ch.bls.vbe.utils.dagger.modules.ZalririxModule_ZalririxSdkFactory;
import ch.bls.vbe.utils.dagger.modules.ZalririxModule_ZalririxServiceFactory;
import ch.bls.vbe.utils.dagger.modules.ZalririxModule_ZalririxUrlFactory;
import ch.bls.vbe.utils.deeplink.DeepLinkManager;
import app.schedule.ScheduleViewModelClassNameProvider;
import app.schedule.ScheduleViewModelNames;
import app.tickets.TicketsViewModelName;
import app.tickets.TicketsViewModelProvider;
import app.profile2.ProfileViewModelName;
import app.profile2.ProfileViewModelProvider;
import app.zalririx.overlay.AuthenticationOverlayViewModelProvider;
import app.zalririx.overlay.AuthenticationOverlayViewModelNames;
import app.calsara.login.CalsaRaMobileLoginViewModelKeyProvider;
import app.calsara.login.CalsaRaMobileLoginViewModelName;
import app.calsara.login.CalsaRaMobileLoginInjector;
import app.calsara.CalsaRaMobileCardViewModelNameProvider;
import app.customeraccount.usecase.ClearSettingsUseCase;
import app.customeraccount.usecase.GetSettingFlagUseCase;
import app.customeraccount.usecase.LogoutUseCase;
import app.favorites.SharedPrefsTravelStore;
import app.gtc.GtcRepositoryImpl;
import app.gtc2.GetCurrentGtcUseCase;
import app.infomessage.InfoMessageRepositoryImpl;
import app.profile2.ProfileFragmentInjector;
import app.review.InAppReviewStore;
import app.schedule.ScheduleFragmentInjector;
import app.service.AppForegroundService;
import app.service.GtcService2;
import app.service.InfoMessageService2;
import app.service.RatingPromptStore;
import app.service.SelectedTravellerStore;
import app.service.StationHistoryService;
import app.service.StringHistoryStore;
import app.service.StringListStore;
import app.service.TripService2;
import app.session.ErrorMappingTokenLoader;
import app.session.TokenSaver;
import app.station2.RemoteLocationRepository;
import app.subscription.RefreshSubscriptions;
import app.ticket.usecase.GetExpiredReservations;
import app.ticket.usecase.GetProducibleReservations;
import app.ticket.usecase.HasReservations;
import app.ticket.usecase.ReservationClearer;
import app.ticket.usecase.ReservationFetcher;
import app.ticket.usecase.ReservationPdfFetcher;
import app.ticket.usecase.ReservationSaver;
import app.ticket.usecase.ReservationSyncer;
import app.ticket.usecase.ReservationUpdater;
import app.tickets.TicketsInjector;
import app.timetick.TimeTickMonitor;
import app.traveller.SharedPreferencesTravellerStore;
import app.trip.SharedPrefsTripRepository;
import app.trip.remote.RemoteTripDataSourceImpl;
import app.usecase.ConnectionFavoriteSaver;
import app.usecase.FavoriteConnectionsProvider;
import app.usecase.InAppReviewPrompter;
import app.usecase.LocationHistoryRecorder;
import app.usecase.NotificationDismisser;
import app.infomessage2.InfoMessageDetailViewModelNameProvider;
import app.mfk.typeselection.MfkTypeSelectionViewModelClassProvider;
import app.usecase.NotificationProvider;
import app.welmevik.SavedTripRemover;
import app.welmevik.TripLoader;
import app.welmevik.WelmeVikUpdater;
import app.zalririx.overlay.AuthenticationOverlayInjector;
import calsara.mobile.CalsaRaMobileStateHandler;
import ch.bls.vbe.activities.promo.PromoFragment;
import ch.bls.vbe.activities.promo.PromoViewModel;
import ch.bls.vbe.activities.startup.StartupActivity;
import ch.bls.vbe.activities.startup.StartupActivityFieldInjector;
import ch.bls.vbe.activities.startup.StartupActivityInjector;
import ch.bls.vbe.activities.startup.StartupEntryPointChild;
import ch.bls.vbe.data.remote.gtc.GtcService;
import ch.bls.vbe.data.remote.infomessage.InfoMessageService;
import ch.bls.vbe.data.remote.trip.TripService;
import ch.bls.vbe.data.station.remote.RemoteStationService;
import app.onboarding.phone.ZalririxOnboardingPhoneViewModelProvider;
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivity;
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivityInjector;
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivityLanguageInjector;
// VBE onboarding screens (dialect, CalsaRa login/registration, GTC)
import app.dialect.DialectFragmentInjector;
import app.dialect.DialectFragmentMembersInjector;
import app.gtc2.AcceptGtcUseCase;
import bradetec.viewmodel.BradeTecViewModelKeyProvider;
import bradetec.viewmodel.BradeTecViewModelName;
import ch.bls.vbe.features.onboarding.gtc.BradeTecViewModel;
import ch.bls.vbe.features.onboarding.vbe.VbeBradeTecFragment;
import ch.bls.vbe.features.onboarding.vbe.VbeBradeTecFragmentInjector;
import ch.bls.vbe.features.onboarding.vbe.dialect.DialectFragment;
import ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationFragment;
import ch.bls.vbe.features.onboarding.vbe.eltatec.EltaTecRegistrationViewModel;
import eltatec.EltaTecLanguageInjector;
import eltatec.EltaTecRegistrationInjector;
import eltatec.EltaTecRegistrationViewModelName;
import eltatec.EltaTecRegistrationViewModelProvider;
import ch.bls.vbe.features.profile.main.ProfileFragment;
import ch.bls.vbe.features.profile.main.ProfileViewModel;
import ch.bls.vbe.features.schedule.overview.ScheduleFragment;
import ch.bls.vbe.features.schedule.overview.ScheduleViewModel;
import ch.bls.vbe.features.swisspassmobile.init.CalsaRaMobileInitFragment;
import ch.bls.vbe.features.swisspassmobile.init.CalsaRaMobileInitFragmentInjector;
import ch.bls.vbe.features.swisspassmobile.init.CalsaRaMobileInitViewModel;
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginFragment;
import ch.bls.vbe.features.swisspassmobile.login.CalsaRaMobileLoginViewModel;
import ch.bls.vbe.features.ticketlist.TicketsFragment;
import ch.bls.vbe.features.ticket.TicketFragment;
import ch.bls.vbe.features.ticket.TicketFragmentInjector;
import ch.bls.vbe.features.ticket.TicketViewModel;
import ch.bls.vbe.features.ticket.TicketViewModelName;
import app.ticket.usecase.CustomTicketNameApplier;
import app.ticket.usecase.CustomTicketNameRemover;
import app.ticket.usecase.ReservationsSaver;
import refund.usecase.RefundOfferUseCase;
import refund.usecase.RequestRefundUseCase;
import ch.bls.vbe.features.ticketlist.TicketsViewModel;
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayFragment;
import ch.bls.vbe.features.zalririx.overlay.authentication.AuthenticationOverlayViewModel;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideGtcRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideInfoMessageRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideStationRepository2Factory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideTravellerRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideTripRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesDeletedTicketRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesInAppReviewRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvidesTimeTickRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideGtcServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideInfoMessageServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideStationServiceFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideTripServiceFactory;
import notify.storage.SharedPrefsNotificationStore;
import promo.PromoInjector;
// GTC dialog, GTC screen, AgbActivity
import agb.injection.AcceptAgbBottomSheetInjector;
import agb.injection.AcceptAgbFieldSetters;
import ch.bls.vbe.activities.agb.AgbActivity;
import ch.bls.vbe.activities.agb.AgbActivityFields;
import ch.bls.vbe.activities.agb.AgbActivityInjector;
import ch.bls.vbe.features.agb.AcceptAgbBottomSheetFragment;
// Payment settings
import app.customeraccount.usecase.CreatePaymentMethodUseCase;
import app.customeraccount.usecase.DeletePaymentMethodUseCase;
import app.payment.PaymentRegistrar;
import app.payment2.DatatransPaymentFactory;
import app.paymentsettings.PaymentFragmentInjector;
import ch.bls.vbe.features.profile.payment.PaymentFragment;
import ch.bls.vbe.features.profile.payment.PaymentViewModel;
import traveller.TravellerSelector;
import ch.bls.vbe.utils.deeplink.DeepLinkManager_Factory;
// Profile sub-screens (user details, support, GTC reader)
import agb.injection.AgbFragmentInjector;
import agb.injection.AgbViewModelNameProvider;
import app.support.SupportFragmentInjector;
import app.support.SupportViewModelKeyProvider;
import app.userdetails.injection.UserDetailsFragmentInjector;
import app.userdetails.injection.UserDetailsViewModelKeyProvider;
import ch.bls.vbe.features.agb.AgbFragment;
import ch.bls.vbe.features.agb.AgbViewModel;
import ch.bls.vbe.features.profile.support.SupportFragment;
import ch.bls.vbe.features.profile.support.SupportViewModel;
import ch.bls.vbe.features.profile.userdetails.UserDetailsFragment;
import ch.bls.vbe.features.profile.userdetails.UserDetailsViewModel;
// Contact form
import app.contact.ContactSenderImpl;
import app.service.ContactService2;
import app.usecase.ContactRequestSender;
import ch.bls.vbe.data.remote.contact.ContactService;
import ch.bls.vbe.features.contactform.ContactFormFragment;
import ch.bls.vbe.features.contactform.ContactFormViewModel;
import ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideContactDataSourceFactory;
import ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideContactRepositoryFactory;
import ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideContactServiceFactory;
import contactform.ContactFormFragmentInjector;
import contactform.ContactFormViewModelKeyProvider;
// App settings
import ch.bls.vbe.features.profile.settings.SettingsFragment;
import ch.bls.vbe.features.profile.settings.SettingsViewModel;
import ui.settings.SettingsFragmentInjector;
import ui.settings.SettingsViewModelNameProvider;
import checkin.DrateRioPreferences;
import checkin.DrateRioStorage;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import exception.ExceptionFactory;
import network.NetworkConnectionChecker;
import network.TokenInterceptor;
import okhttp3.OkHttpClient;
import prefs.SharedPrefsClassTypeStore;
import reservation.storage.ReservationStorage;
import reservation.storage.ReservationStore;
import retrofit2.Retrofit;
import shop.remote.mapping.ShopRepository;
import shop.remote.mapping.TicketDataSource;

// Schedule search (station search, trips, trip details)
import app.location.StationSearchViewModelProvider;
import app.usecase.LocationSearcher;
import app.usecase.LocationSearcher2;
import app.usecase.LocationHistorySaver;
import app.usecase.RecentLocationsProvider;
import app.usecase.StationFavoritesFetcher;
import app.usecase.StationHistorySaver;
import app.usecase.ConnectionFavoriteSaver2;
import app.welmevik.PriceQuoteFetcher;
import app.welmevik.TripEligibilityChecker;
import app.welmevik.TripSaver;
import app.welmevik.TripSearcher;
// Push (zalririx/push)
import android.app.Service;
import ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceFieldInjector;
import ch.bls.vbe.features.zalririx.push.FirebaseMessagingServiceImpl;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
// Journey history
import app.history.JourneyHistory;
import app.history.TransactionHistory;
import app.journeylist.JourneyDayViewModelNameProvider;
import app.journey.detail.JourneyDetailViewModelKey;
import app.checkin.usecase.SendJourneyFeedbackUseCase;
import app.valrebex.details.DalriRenDetailsViewModelKeyProvider;
// Subscription renewal and offers
import app.renewal.SubscriptionRenewalViewModelKeyProvider;
import app.subscription3.SubscriptionOfferViewModelKey;
/**
 * The app's Dagger graph as Hilt would generate it from VBEApplication (@HiltAndroidApp) and the
 * modules of ch.bls.vbe.utils.dagger.modules, in plain Java (there is no Hilt code generation).
 * Obtain it through builder(), which requires the ApplicationContextModule
 * (Hilt_VBEApplication passes it).
 *
 * Components, parent to child: SingletonCImpl (app) -> ActivityRetainedCImpl (app.di.FragmentComponent:
 * kept across configuration changes) -> ActivityCImpl -> FragmentCImpl, and ViewModelCImpl
 * (app.di.ViewModelComponent) under the retained one. SingletonCImpl extends app.di.SingletonComponent,
 * ActivityCImpl app.di.BaseComponent and FragmentCImpl app.di.VbeFeatureComponent, the app's lists of
 * their injectors; FragmentCImpl also implements the injectors of the six fragments that
 * VbeFeatureComponent's list lacks (the order history, the co-traveller list and four mobile-card tab
 * screens).
 *
 * Adding a fragment: write the method of its injector interface in FragmentCImpl (fields from
 * singletonCImpl); an injector that VbeFeatureComponent does not list goes on FragmentCImpl's
 * implements list. Adding a @HiltViewModel: one line in
 * hiltViewModelKeys() and one provider in ViewModelCImpl.getHiltViewModelMap().
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The class names of the @HiltViewModel view models (HiltViewModelMap.KeySet), read by the
   * activity and fragment view model factories.
   */
  private static Map<Class<?>, Boolean> hiltViewModelKeys() {
    return LazyClassKeyMap.of(MapBuilder.<String, Boolean>newMapBuilder(7)
        .put(ScheduleViewModelClassNameProvider.getScheduleViewModelName(), true)
        .put(TicketsViewModelProvider.getViewModelKey(), true)
        .put(ProfileViewModelProvider.getViewModelKey(), true)
        .put(AuthenticationOverlayViewModelProvider.viewModelQualifiedName(), true)
        .put(CalsaRaMobileLoginViewModelKeyProvider.getViewModelKey(), true)
        .put(CalsaRaMobileInitViewModel.class.getName(), true)
        .put(PromoViewModel.class.getName(), true)
        // VBE onboarding screens (dialect, CalsaRa login/registration, GTC)
        .put(EltaTecRegistrationViewModelProvider.getViewModelClass(), true)
        .put(BradeTecViewModelKeyProvider.viewModelKey(), true)
        // CalsaRa tab state screens, card
        .put(ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardViewModel.class.getName(), true)
        .put(ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceViewModel.class.getName(), true)
        .put(ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorViewModel.class.getName(), true)
        .put(vallenex.ValleNexActivationViewModelKeyProvider.viewModelKey(), true)
        .put(app.calsara.CalsaRaMobileCardViewModelNameProvider.getViewModelName(), true)
        // Payment settings
        .put(PaymentViewModel.class.getName(), true)
        // Schedule search (station search, trips)
        .put(StationSearchViewModelProvider.viewModelQualifiedName(), true)
        .put(ch.bls.vbe.features.schedule.travel.TripsViewModelKey.getClassName(), true)
        // Profile sub-screens (user details, support, GTC reader, contact form, app settings)
        .put(SupportViewModelKeyProvider.getViewModelKey(), true)
        .put(UserDetailsViewModelKeyProvider.getViewModelKey(), true)
        .put(AgbViewModelNameProvider.getResolvedViewModelName(), true)
        .put(ContactFormViewModelKeyProvider.viewModelKey(), true)
        .put(SettingsViewModelNameProvider.getViewModelClassName(), true)
        // Tickets tab: the ticket detail
        .put(TicketViewModelName.getViewModelClassName(), true)
        // Check-in
        .put(ch.bls.vbe.features.zalririx.ticket.CheckInTicketViewModelKey.getViewModelKey(), true)
        .put(ch.bls.vbe.features.zalririx.overlay.reason.StateReasonOverlayViewModel.class.getName(), true)
        .put(app.dorroro.DorroRoOverlayViewModelProvider.getViewModelKey(), true)
        // Journey history
        .put(app.journeylist.JourneyDayViewModelNameProvider.getViewModelClassName(), true)
        // Journey detail
        .put(app.journey.detail.JourneyDetailViewModelKey.getViewModelKey(), true)
        .put(ch.bls.vbe.features.zalririx.journey.support.JourneySupportViewModel.class.getName(), true)
        // Check-in onboarding, phone and SMS-code steps
        .put(ZalririxOnboardingPhoneViewModelProvider.getViewModelKey(), true)
        .put(ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationViewModel.class.getName(), true)
        // Info message detail
        .put(app.infomessage2.InfoMessageDetailViewModelNameProvider.getViewModelName(), true)
        // The MFK detail and the devalued ride ticket
        .put(ch.bls.vbe.features.mfk.detail.MfkDetailViewModelKeyProvider.getViewModelKey(), true)
        .put(ralrenex.RalreNexViewModelProvider.resolveViewModelClassName(), true)
        // The location-based ticket hub and its station list
        .put(selvodor.fragment.SelvoDorViewModelKeyProvider.viewModelKey(), true)
        .put(StationListViewModelProvider.getViewModelKey(), true)
        // Profile: the order history
        .put(ch.bls.vbe.features.profile.orders.OrdersViewModel.class.getName(), true)
        // Profile: the co-traveller list
        .put(ch.bls.vbe.features.profile.valrebex.ValreBexViewModel.class.getName(), true)
        .put(app.valrebex.details.DalriRenDetailsViewModelKeyProvider.getViewModelKey(), true)
        // Who travels (from the offer list and the day pass)
        .put(belrotor.BelroTorViewModelKeyProvider.viewModelKey(), true)
        // Subscription renewal
        .put(app.renewal.SubscriptionRenewalViewModelKeyProvider.getViewModelKey(), true)
        // Subscription offers
        .put(app.subscription3.SubscriptionOfferViewModelKey.getViewModelKey(), true)
        // Check-in screen: nearby stations, smart stop
        .put(nearbystations.NearbyStopListViewModelProvider.getViewModelClass(), true)
        .put(nearbystations.SelectedNearbyStopViewModelProvider.getViewModelClass(), true)
        .put(app.draterio.DrateRioViewModelProvider.getViewModelKey(), true)
        // Check-in onboarding: the payment step
        .put(norletia.NorleTiaMethodViewModelKeyProvider.viewModelKey(), true)
        // Offers
        .put(offerlist.OfferListViewModelKeyProvider.viewModelKey(), true)
        // MFK type choice
        .put(app.mfk.typeselection.MfkTypeSelectionViewModelClassProvider.getViewModelClassName(), true)
        // MFK offers
        .put(solvizo.navigation.SolviZoViewModelKeyProvider.getKey(), true)
        // The day pass
        .put(draroto.ui.DraroToViewModelKey.viewModelKey(), true)
        .build());
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Object build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public dagger.hilt.android.components.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Fragment scope (app.di.VbeFeatureComponent lists its injectors, the implements list the rest): one
   * per fragment instance.
   */
  private static final class FragmentCImpl extends app.di.VbeFeatureComponent implements CalsaRaMobileInitFragmentInjector,
      ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardFragmentInjector, ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceFragmentInjector, ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorFragmentInjector,
      app.orders.OrdersFragmentInjector, app.profile.dalriren.ValreBexFragmentInjector {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragment) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    // The tab start screens and the promo page have no injected fields: their view models come
    // from the view model component.
    @Override
    public void inject(ScheduleFragment fragment) {
    }

    @Override
    public void injectFragment(TicketsFragment fragment) {
    }

    @Override
    public void inject(ProfileFragment fragment) {
    }

    @Override
    public void injectFragment(AuthenticationOverlayFragment fragment) {
    }

    @Override
    public void injectCalsaRaMobileInitFragment(CalsaRaMobileInitFragment fragment) {
    }

    @Override
    public void injectFragment(CalsaRaMobileLoginFragment fragment) {
    }

    @Override
    public void inject(PromoFragment fragment) {
    }

    // VBE onboarding screens (dialect, CalsaRa login/registration, GTC)
    @Override
    public void injectDialectFragment(DialectFragment dialectFragment) {
      DialectFragmentMembersInjector.injectLanguageUtil(dialectFragment, singletonCImpl.languageUtil());
    }

    @Override
    public void inject(EltaTecRegistrationFragment injectedFragment) {
      EltaTecLanguageInjector.injectLanguageUtil(injectedFragment, singletonCImpl.languageUtil());
    }

    @Override
    public void inject(VbeBradeTecFragment fragment) {
    }

    // CalsaRa tab state screens, card, subscription details: no injected fields of their own
    @Override
    public void injectCalsaRaMobileLinkCardFragment(ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardFragment fragment) {
    }

    @Override
    public void injectCalsaRaMobileActivateDeviceFragment(ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceFragment fragment) {
    }

    @Override
    public void injectCalsaRaMobileErrorFragment(ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.swisspassmobile.toomanyactivation.ValleNexActivationFragment fragment) {
    }

    @Override
    public void injectFragment(ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardFragment fragment) {
    }

    @Override
    public void injectFragment(ch.bls.vbe.features.swisspassmobile.card.details.SubscriptionDetailsBottomSheet fragment) {
    }

    // The GTC dialog of the purchase screens (the GTC screen AgbFragment is injected with the profile sub-screens)
    @Override
    public void inject(AcceptAgbBottomSheetFragment fragment) {
      AcceptAgbFieldSetters.setNetworkConnectionChecker(fragment, singletonCImpl.onlineManager.get());
      AcceptAgbFieldSetters.setSettingsStore(fragment, singletonCImpl.settingsStore.get());
      AcceptAgbFieldSetters.setGetProfileUseCase(fragment, singletonCImpl.getProfileUseCase());
      AcceptAgbFieldSetters.setUpdateProfileUseCase(fragment, singletonCImpl.updateProfileUseCase());
      AcceptAgbFieldSetters.setGetCurrentGtcUseCase(fragment, singletonCImpl.getCurrentGtcUseCase());
      AcceptAgbFieldSetters.setAcceptGtcUseCase(fragment, new AcceptGtcUseCase(singletonCImpl.customerAccountService2.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get()));
    }

    // Payment settings (its view model comes from the view model component)
    @Override
    public void inject(PaymentFragment fragment) {
    }

    // Schedule search (station search, trips, trip details): no injected fields of their own.
    @Override
    public void injectFragment(ch.bls.vbe.features.station.search.StationSearchFragment fragment) {
    }

    @Override
    public void onTripsFragment(ch.bls.vbe.features.schedule.travel.TripsFragment fragment) {
    }

    @Override
    public void injectTripDetailsBottomSheetFragment(
        ch.bls.vbe.features.schedule.tripdetails.TripDetailsBottomSheetFragment fragment) {
      app.tripdetails.TripDetailsBottomSheetMembersInjector.injectTripDetailsHelper(fragment,
          new TripEligibilityChecker(singletonCImpl.tripService2.get()));
    }

    // Profile sub-screens (user details, support, GTC reader, contact form, app settings); no
    // injected fields, their view models come from the view model component.
    @Override
    public void injectSupportFragment(SupportFragment fragment) {
    }

    @Override
    public void inject(UserDetailsFragment fragment) {
    }

    @Override
    public void inject(AgbFragment fragment) {
    }

    @Override
    public void injectFragment(ContactFormFragment fragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment fragment) {
    }

    // Tickets tab: the ticket detail (no injected fields; its view model comes from the view model component)
    @Override
    public void injectTicketFragment(TicketFragment fragment) {
    }

    // Check-in: the control ticket; no injected fields, its view model comes from the map.
    @Override
    public void injectCheckInTicketFragment(ch.bls.vbe.features.zalririx.ticket.CheckInTicketFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.zalririx.overlay.disabled.DorroRoOverlayFragment fragment) {
    }

    // Journey history; no injected fields, its view model comes from the map.
    @Override
    public void injectJourneyDayFragment(ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayFragment fragment) {
    }

    // Journey detail; no injected fields, its view model comes from the map.
    @Override
    public void inject(ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailFragment fragment) {
    }

    // The journey's problem report; no injected fields, its view model comes from the map.
    @Override
    public void inject(ch.bls.vbe.features.zalririx.journey.support.JourneySupportBottomSheet sheet) {
    }

    // Check-in onboarding, the phone step; no injected fields, its view model comes from the map.
    @Override
    public void injectFragment(ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneFragment fragment) {
    }

    // Info message detail; no injected fields, its view model comes from the map.
    @Override
    public void injectInfoMessageDetailFragment(ch.bls.vbe.features.infomessage.InfoMessageDetailFragment fragment) {
    }

    // The MFK detail and the devalued ride ticket; their view models come from the map.
    @Override
    public void inject(ch.bls.vbe.features.mfk.detail.MfkDetailFragment fragment) {
      ch.bls.vbe.features.mfk.detail.MfkDetailFragmentMembersInjector.injectFragment(fragment,
          singletonCImpl.settingsStore.get());
    }

    @Override
    public void injectFragment(ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexFragment fragment) {
      ralrenex.RalreNexFragmentInjectionKt.injectViewModelFactory(fragment, singletonCImpl.settingsStore.get());
    }

    // The location-based ticket hub and its station list: no injected fields, their view models come from the map.
    @Override
    public void injectFragment(ch.bls.vbe.features.selvodor.SelvoDorFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.stationlist.StationListFragment fragment) {
    }

    // Multi-day tickets: no injected fields, no view model
    @Override
    public void inject(ch.bls.vbe.features.lanrimex.LanriMexSelectionFragment fragment) {
    }

    // Profile: the order history (no injected fields; its view model comes from the view model component)
    @Override
    public void inject(ch.bls.vbe.features.profile.orders.OrdersFragment fragment) {
    }

    // Profile: the co-traveller list (no injected fields; its view model comes from the view model component)
    @Override
    public void inject(ch.bls.vbe.features.profile.valrebex.ValreBexFragment fragment) {
    }

    @Override
    public void injectFragment(ch.bls.vbe.features.valrebex.form.DalriRenDetailsFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.valrebex.selection.CoTravelerSelectionFragment fragment) {
    }

    // Subscription renewal: the payment factory of its payment base; its view model comes from the map.
    @Override
    public void injectSubscriptionRenewalFragment(
        ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalFragment fragment) {
      app.checkoutpayment.FragmentPaymentInjector.injectPaymentFactory(fragment, new DatatransPaymentFactory());
    }

    // Subscription offers: the payment factory of its payment base; its view model comes from the map.
    @Override
    public void injectSubscriptionOfferListFragment(
        ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListFragment fragment) {
      app.checkoutpayment.FragmentPaymentInjector.injectPaymentFactory(fragment, new DatatransPaymentFactory());
    }

    // Subscription type selection: no injected fields.
    @Override
    public void inject(
        ch.bls.vbe.features.swisspassmobile.card.subscription.typeselection.SubscriptionTypeSelectionFragment fragment) {
    }

    // Check-in screen; the nearby list and the smart stop take their view models from the map.
    @Override
    public void inject(ch.bls.vbe.features.zalririx.checkin.CheckInFragment fragment) {
      fragment.trackingController = singletonCImpl.trackingController.get();
      fragment.drateRioManager = singletonCImpl.drateRioManager.get();
    }

    @Override
    public void inject(ch.bls.vbe.features.zalririx.nearbystations.NearbyStationListFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.zalririx.draterio.DrateRioFragment fragment) {
    }

    // Check-in onboarding: the GTC, payment, location and done steps; no injected fields.
    @Override
    public void inject(ch.bls.vbe.features.onboarding.zalririx.ZalririxBradeTecFragment fragment) {
    }

    @Override
    public void inject(ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodFragment fragment) {
    }

    @Override
    public void injectFragment(ch.bls.vbe.features.onboarding.zalririx.location.ZalririxOnboardingLocationPermissionFragment fragment) {
    }

    @Override
    public void onDone(ch.bls.vbe.features.onboarding.zalririx.done.ZalririxOnboardingDoneFragment fragment) {
    }

    // Offers and checkout: the offer list (its view model comes from the map) and the checkout sheet.
    @Override
    public void injectFragment(ch.bls.vbe.features.schedule.offer.OfferListFragment fragment) {
      app.checkoutpayment.FragmentPaymentInjector.injectPaymentFactory(fragment, new DatatransPaymentFactory());
    }

    @Override
    public void inject(ch.bls.vbe.features.checkoutpayment.CheckoutPaymentConfirmationFragment fragment) {
      app.checkoutpayment.CheckoutPaymentConfirmationFragmentInjector.setPaymentFactory(fragment, new DatatransPaymentFactory());
    }

    // The day pass (its view model comes from the map)
    @Override
    public void inject(ch.bls.vbe.features.draroto.ui.DraroToFragment fragment) {
      app.checkoutpayment.FragmentPaymentInjector.injectPaymentFactory(fragment, new DatatransPaymentFactory());
    }

    // The devaluation confirmation of the MFK detail
    @Override
    public void inject(ch.bls.vbe.features.mfk.detail.dialog.DevalueConfirmationDialog dialog) {
      ch.bls.vbe.features.mfk.detail.dialog.DevalueConfirmationDialogMembersInjector.injectDialog(dialog,
          singletonCImpl.settingsStore.get());
    }

    // MFK type choice: no injected fields, its view model comes from the map
    @Override
    public void inject(ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionFragment fragment) {
    }

    // MFK offers: the payment base's Datatrans factory, its view model comes from the map
    @Override
    public void inject(ch.bls.vbe.features.mfk.solvizo.SolviZoFragment fragment) {
      app.checkoutpayment.FragmentPaymentInjector.injectPaymentFactory(fragment, new DatatransPaymentFactory());
    }
  }

  /**
   * Activity scope (app.di.BaseComponent lists its injectors). Each activity's injector sets the
   * fields of BaseActivity first, then its own, as Dagger's members injection does.
   */
  private static final class ActivityCImpl extends app.di.BaseComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(hiltViewModelKeys(),
          new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectBaseActivity(BaseActivity activity) {
      injectBaseActivityFields(activity);
    }

    private void injectBaseActivityFields(BaseActivity activity) {
      BaseActivityFieldInjector.setSettingsStore(activity, singletonCImpl.settingsStore.get());
      BaseActivityFieldInjector.setApplicationProvider(activity, singletonCImpl.calsaRaClientFactory.get());
    }

    @Override
    public void injectInto(MainActivity activity) {
      injectBaseActivityFields(activity);
      MainActivityFields.injectOnlineManager(activity, singletonCImpl.onlineManager.get());
      MainActivityFields.injectSetLocalProfile(activity, singletonCImpl.updateProfileUseCase());
      MainActivityFields.injectNavigationStateRepository(activity, singletonCImpl.navigationStateRepository.get());
      MainActivityFields.injectVersionCheck(activity, singletonCImpl.versionChecker());
      MainActivityFields.injectUpdateLocalProfile(activity, singletonCImpl.refreshProfileUseCase());
      MainActivityFields.injectHasValidGA(activity, singletonCImpl.hasValidGa());
      MainActivityFields.injectHasValidHalfFarePass(activity, singletonCImpl.hasValidHalfFarePass());
      MainActivityFields.injectUpdateLocalSubscriptions(activity, singletonCImpl.loadSubscriptions());
      MainActivityFields.injectUpdateCustomerPreferences(activity, singletonCImpl.updatePreferencesUseCase());
      MainActivityFields.injectZalririxAuthenticationManager(activity, singletonCImpl.smsAuthenticator.get());
      MainActivityFields.injectZalririxUserDataManager(activity, singletonCImpl.userDetailsUpdater.get());
      MainActivityFields.injectZalririxPassManager(activity, singletonCImpl.passSynchronizer.get());
      MainActivityFields.injectNorleTiaManager(activity, singletonCImpl.norleTiaService());
      MainActivityFields.injectZalririxDrateRioManager(activity, singletonCImpl.drateRioManager.get());
      MainActivityFields.injectRxCalsaRaClient(activity, singletonCImpl.rxCalsaRaClient.get());
      MainActivityFields.injectGetProfileUseCase(activity, singletonCImpl.getProfileUseCase());
      MainActivityFields.injectTicketValidator(activity, singletonCImpl.getReservations());
      MainActivityFields.injectHasValidCalsaRa(activity, singletonCImpl.getSubscriptions());
      MainActivityFields.injectDeepLinkManager(activity, singletonCImpl.deepLinkManager.get());
      MainActivityFields.injectSchedulerProvider(activity, singletonCImpl.schedulerProvider.get());
    }

    @Override
    public void injectCheckInTicketActivity(CheckInTicketActivity activity) {
      injectBaseActivityFields(activity);
      CheckInTicketActivityFieldInjector.setCheckInTicketPresenter(activity, singletonCImpl.trackingController.get());
    }

    @Override
    public void inject(StartupActivity activity) {
      injectBaseActivityFields(activity);
      StartupActivityFieldInjector.setSessionStore(activity, singletonCImpl.getProfileUseCase());
      StartupActivityFieldInjector.setStartupTracker(activity, singletonCImpl.logoutUseCase());
      StartupActivityFieldInjector.setProfileRepository(activity, singletonCImpl.refreshProfileUseCase());
      StartupActivityFieldInjector.setApiTokenRepository(activity, new ErrorMappingTokenLoader(singletonCImpl.tokenService.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get()));
      StartupActivityFieldInjector.setApiTokenStore(activity, new TokenSaver(singletonCImpl.tokenService.get()));
      StartupActivityFieldInjector.setLoginChecker(activity, new GetSettingFlagUseCase(singletonCImpl.classTypeStore.get()));
      StartupActivityFieldInjector.setLocalProfileReplacer(activity, new ClearSettingsUseCase(singletonCImpl.classTypeStore.get()));
      StartupActivityFieldInjector.setDeepLinkManager(activity, singletonCImpl.deepLinkManager.get());
    }

    @Override
    public void inject(VbeOnboardingActivity activity) {
      injectBaseActivityFields(activity);
      VbeOnboardingActivityLanguageInjector.injectLanguageUtil(activity, singletonCImpl.languageUtil());
    }

    // The full GTC text ("Read GTC" of the GTC dialog)
    @Override
    public void injectInto(AgbActivity activity) {
      injectBaseActivityFields(activity);
      AgbActivityFields.injectCurrentGtc(activity, singletonCImpl.getCurrentGtcUseCase());
      AgbActivityFields.injectOnlineManager(activity, singletonCImpl.onlineManager.get());
    }

    // Check-in onboarding
    @Override
    public void inject(ch.bls.vbe.features.onboarding.zalririx.ZalririxOnboardingActivity activity) {
      injectBaseActivityFields(activity);
    }
  }

  /**
   * View model scope: one per @HiltViewModel instance, built by HiltViewModelFactory.
   */
  private static final class ViewModelCImpl extends app.di.ViewModelComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
    }

    // The SavedStateHandle of the view model (the phone-validation step reads its arguments from it)
    private final SavedStateHandle savedStateHandle;

    /**
     * The providers of the @HiltViewModel view models, keyed by class name as in hiltViewModelKeys().
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      SingletonCImpl app = singletonCImpl;
      return LazyClassKeyMap.of(MapBuilder.<String, Provider<ViewModel>>newMapBuilder(7)
          .put(ScheduleViewModelNames.getScheduleViewModelClassName(), () -> new ScheduleViewModel(app.settingsStore.get(),
              app.calsaRaRepository.get(),
              new NotificationProvider(app.infoMessageService2.get(), app.subscriptionService2.get(),
                  app.customerAccountService2.get(), app.stringHistoryStore.get(), app.schedulerProvider.get()),
              new FavoriteConnectionsProvider(app.stationHistoryService.get()),
              new ConnectionFavoriteSaver(app.stationHistoryService.get()),
              new LocationHistoryRecorder(app.stationHistoryService.get()),
              new WelmeVikUpdater(app.tripService2.get(), app.appForegroundService.get(), app.schedulerProvider.get(),
                  app.exceptionFactory.get()),
              new TripLoader(app.tripService2.get()), new SavedTripRemover(app.tripService2.get()),
              new NotificationDismisser(app.stringHistoryStore.get())))
          .put(TicketsViewModelName.getViewModelClassName(), () -> new TicketsViewModel(
              new HasReservations(app.reservationService.get()),
              new ReservationSyncer(app.reservationService.get(), app.stringListStore.get(), app.schedulerProvider.get(),
                  app.exceptionFactory.get()),
              app.getReservations(), new GetProducibleReservations(app.reservationService.get()),
              new GetExpiredReservations(app.reservationService.get()), reservationUpdater(), reservationSaver(),
              reservationFetcher(),
              new ReservationPdfFetcher(app.reservationService.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
              new InAppReviewPrompter(app.ratingPromptStore.get()), app.calsaRaRepository.get(),
              app.trackingController.get()))
          .put(ProfileViewModelName.getViewModelClassName(), () -> new ProfileViewModel(app.rxCalsaRaClient.get(),
              app.getProfileUseCase(), app.calsaRaRepository.get(), app.refreshProfileUseCase(), app.logoutUseCase(),
              app.loadSubscriptions(), new RefreshSubscriptions(app.subscriptionService2.get()),
              new ReservationClearer(app.reservationService.get()), travellerSelector(),
              app.smsAuthenticator.get(), app.schedulerProvider.get()))
          .put(AuthenticationOverlayViewModelNames.viewModelClassName(), () -> new AuthenticationOverlayViewModel(
              app.smsAuthenticator.get(), app.getProfileUseCase(), app.rxCalsaRaClient.get(), app.hasValidGa(),
              app.refreshProfileUseCase(), app.loadSubscriptions(),
              app.getCurrentGtcUseCase(),
              app.schedulerProvider.get()))
          .put(CalsaRaMobileLoginViewModelName.viewModelClassName(), () -> new CalsaRaMobileLoginViewModel(
              app.refreshProfileUseCase(), app.rxCalsaRaClient.get(), app.deepLinkManager.get(), app.getSubscriptions(),
              app.calsaRaMobileStateHandler(), app.schedulerProvider.get()))
          .put(CalsaRaMobileInitViewModel.class.getName(), () -> new CalsaRaMobileInitViewModel(app.deepLinkManager.get(),
              app.getSubscriptions(), app.calsaRaMobileStateHandler(), app.schedulerProvider.get()))
          .put(PromoViewModel.class.getName(), () -> new PromoViewModel(app.settingsStore.get(), app.getProfileUseCase()))
          // VBE onboarding screens (dialect, CalsaRa login/registration, GTC)
          .put(EltaTecRegistrationViewModelName.getClassName(), () -> new EltaTecRegistrationViewModel(
              app.refreshProfileUseCase(), app.rxCalsaRaClient.get(),
              app.getCurrentGtcUseCase()))
          .put(BradeTecViewModelName.viewModelClassName(), () -> new BradeTecViewModel(
              new AcceptGtcUseCase(app.customerAccountService2.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
              app.getProfileUseCase(), app.updateProfileUseCase(), app.settingsStore.get(), app.schedulerProvider.get()))
          // CalsaRa tab state screens, card
          .put(ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardViewModel.class.getName(),
              () -> new ch.bls.vbe.features.swisspassmobile.linkcard.CalsaRaMobileLinkCardViewModel(app.rxCalsaRaClient.get(),
                  app.calsaRaMobileStateHandler(), app.deepLinkManager.get(), app.getSubscriptions(),
                  app.schedulerProvider.get()))
          .put(ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceViewModel.class.getName(),
              () -> new ch.bls.vbe.features.swisspassmobile.activatedevice.CalsaRaMobileActivateDeviceViewModel(
                  app.rxCalsaRaClient.get(), app.deepLinkManager.get(), app.getSubscriptions(),
                  app.calsaRaMobileStateHandler(), app.schedulerProvider.get()))
          .put(ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorViewModel.class.getName(),
              () -> new ch.bls.vbe.features.swisspassmobile.error.CalsaRaMobileErrorViewModel(app.deepLinkManager.get(),
                  app.getSubscriptions(), app.calsaRaMobileStateHandler(), app.schedulerProvider.get()))
          .put(vallenex.ValleNexActivationViewModelKeyProvider.viewModelKey(),
              () -> new ch.bls.vbe.features.swisspassmobile.toomanyactivation.ValleNexActivationViewModel(
                  app.rxCalsaRaClient.get(), app.calsaRaMobileStateHandler(), app.deepLinkManager.get(),
                  app.getSubscriptions(), app.schedulerProvider.get()))
          .put(CalsaRaMobileCardViewModelNameProvider.getViewModelName(),
              () -> new ch.bls.vbe.features.swisspassmobile.card.CalsaRaMobileCardViewModel(app.getSubscriptions(),
                  app.loadSubscriptions(), app.calsaRaMobileStateHandler(), app.deepLinkManager.get(),
                  app.schedulerProvider.get()))
          // Payment settings; registering a method goes through Datatrans
          .put(PaymentViewModel.class.getName(), () -> new PaymentViewModel(app.getProfileUseCase(),
              app.updateProfileUseCase(), app.refreshProfileUseCase(), app.updatePreferencesUseCase(), paymentRegistrar(),
              new DeletePaymentMethodUseCase(app.customerAccountService2.get(), app.schedulerProvider.get(),
                  app.exceptionFactory.get()),
              app.userDetailsUpdater.get(), app.smsAuthenticator.get(), app.passSynchronizer.get(), app.norleTiaService(),
              app.rxCalsaRaClient.get()))
          // Schedule search (station search, trips)
          .put(StationSearchViewModelProvider.viewModelQualifiedName(),
              () -> new ch.bls.vbe.features.station.search.StationSearchViewModel(
                  new LocationSearcher(app.stationHistoryService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  locationSearcher2(),
                  new StationFavoritesFetcher(app.stationHistoryService.get()),
                  new LocationHistorySaver(app.stationHistoryService.get()),
                  new StationHistorySaver(app.stationHistoryService.get()),
                  new RecentLocationsProvider(app.stationHistoryService.get()),
                  new LocationHistoryRecorder(app.stationHistoryService.get())))
          .put(ch.bls.vbe.features.schedule.travel.TripsViewModelKey.getClassName(),
              () -> new ch.bls.vbe.features.schedule.travel.TripsViewModel(
                  new TripSearcher(app.tripService2.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
                  new PriceQuoteFetcher(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  new FavoriteConnectionsProvider(app.stationHistoryService.get()),
                  new ConnectionFavoriteSaver2(app.stationHistoryService.get()),
                  new ConnectionFavoriteSaver(app.stationHistoryService.get()),
                  app.settingsStore.get(),
                  new LocationHistoryRecorder(app.stationHistoryService.get()),
                  new TripSaver(app.tripService2.get()), new SavedTripRemover(app.tripService2.get()),
                  new TripEligibilityChecker(app.tripService2.get())))
          // Profile sub-screens (user details, support, GTC reader, contact form, app settings)
          .put(SupportViewModelKeyProvider.getViewModelKey(), () -> new SupportViewModel())
          .put(UserDetailsViewModelKeyProvider.getViewModelKey(), () -> new UserDetailsViewModel(app.getProfileUseCase(),
              app.refreshProfileUseCase(), app.rxCalsaRaClient.get()))
          .put(AgbViewModelNameProvider.getResolvedViewModelName(), () -> new AgbViewModel(
              app.getCurrentGtcUseCase(),
              app.settingsStore.get()))
          .put(ContactFormViewModelKeyProvider.viewModelKey(), () -> new ContactFormViewModel(app.rxCalsaRaClient.get(),
              new ContactRequestSender(app.contactService2.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
              app.getProfileUseCase()))
          .put(SettingsViewModelNameProvider.getViewModelClassName(), () -> new SettingsViewModel(app.hasValidGa(),
              app.hasValidHalfFarePass(), app.classTypeStore.get(), app.getProfileUseCase(), app.updateProfileUseCase(),
              app.updatePreferencesUseCase(), app.userDetailsUpdater.get(), app.smsAuthenticator.get(),
              app.passSynchronizer.get(), app.norleTiaService(), app.calsaRaRepository.get(), app.settingsStore.get(),
              app.languageUtil()))
          // Tickets tab: the ticket detail
          .put(TicketViewModelName.getViewModelClassName(), () -> new TicketViewModel(app.settingsStore.get(),
              app.getReservations(), new ReservationsSaver(app.reservationService.get()),
              new CustomTicketNameApplier(new TicketNameRepository(app.ticketNameStore.get()), app.reservationService.get()),
              new CustomTicketNameRemover(new TicketNameRepository(app.ticketNameStore.get()), app.reservationService.get()),
              new ReservationPdfFetcher(app.reservationService.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
              new RefundOfferUseCase(app.reservationService.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
              new RequestRefundUseCase(app.reservationService.get(), app.schedulerProvider.get(), app.exceptionFactory.get())))
          // Check-in
          .put(ch.bls.vbe.features.zalririx.ticket.CheckInTicketViewModelKey.getViewModelKey(),
              () -> new ch.bls.vbe.features.zalririx.ticket.CheckInTicketViewModel(app.getProfileUseCase(),
                  app.trackingController.get(), app.drateRioManager.get()))
          .put(ch.bls.vbe.features.zalririx.overlay.reason.StateReasonOverlayViewModel.class.getName(),
              () -> new ch.bls.vbe.features.zalririx.overlay.reason.StateReasonOverlayViewModel(app.trackingController.get()))
          .put(DorroRoOverlayViewModelProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.zalririx.overlay.disabled.DorroRoOverlayViewModel(app.rxCalsaRaClient.get(),
                  app.hasValidGa()))
          // Journey history
          .put(JourneyDayViewModelNameProvider.getViewModelClassName(),
              () -> new ch.bls.vbe.features.zalririx.journey.list.journeyday.JourneyDayViewModel(
                  new JourneyHistory(app.zalririxSdk.get()),
                  new TransactionHistory(app.zalririxSdk.get()), app.drateRioManager.get()))
          // Journey detail
          .put(JourneyDetailViewModelKey.getViewModelKey(),
              () -> new ch.bls.vbe.features.zalririx.journey.detail.JourneyDetailViewModel(savedStateHandle))
          .put(ch.bls.vbe.features.zalririx.journey.support.JourneySupportViewModel.class.getName(),
              () -> new ch.bls.vbe.features.zalririx.journey.support.JourneySupportViewModel(savedStateHandle,
                  new SendJourneyFeedbackUseCase(app.checkInService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  locationSearcher2()))
          // Check-in onboarding, phone and SMS-code steps
          .put(ZalririxOnboardingPhoneViewModelProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.onboarding.zalririx.phone.ZalririxOnboardingPhoneViewModel(
                  app.smsAuthenticator.get(), app.schedulerProvider.get()))
          .put(ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationViewModel.class.getName(),
              () -> new ch.bls.vbe.features.onboarding.zalririx.phonevalidation.ZalririxOnboardingPhoneValidationViewModel(
                  app.smsAuthenticator.get(), app.userDetailsUpdater.get(), app.norleTiaService(), app.drateRioManager.get(),
                  app.passSynchronizer.get(), app.updatePreferencesUseCase(), app.refreshProfileUseCase(),
                  app.getProfileUseCase(), app.schedulerProvider.get(), savedStateHandle))
          // Check-in screen: nearby stations, smart stop
          .put(nearbystations.NearbyStopListViewModelProvider.getViewModelClass(),
              () -> new ch.bls.vbe.features.zalririx.nearbystations.NearbyStopListViewModel(
                  googleLocationUpdates(app)))
          .put(nearbystations.SelectedNearbyStopViewModelProvider.getViewModelClass(),
              () -> new ch.bls.vbe.features.zalririx.nearbystations.SelectedNearbyStopViewModel())
          .put(DrateRioViewModelProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.zalririx.draterio.DrateRioViewModel(app.trackingController.get(),
                  app.drateRioManager.get()))
          // Check-in onboarding: the payment step registers a method through Datatrans
          .put(norletia.NorleTiaMethodViewModelKeyProvider.viewModelKey(),
              () -> new ch.bls.vbe.features.onboarding.zalririx.paymentmethod.ZalririxOnboardingPaymentMethodViewModel(
                  paymentRegistrar()))
          // Info message detail
          .put(InfoMessageDetailViewModelNameProvider.getViewModelName(),
              () -> new ch.bls.vbe.features.infomessage.InfoMessageDetailViewModel(
                  new NotificationDismisser(app.stringHistoryStore.get()), app.settingsStore.get()))
          // The MFK detail (devaluation through the shop, checkout parts as the
          // other CheckoutViewModels take them) and the devalued ride ticket
          .put(ch.bls.vbe.features.mfk.detail.MfkDetailViewModelKeyProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.mfk.detail.MfkDetailViewModel(
                  new app.shop.reservation.MultiJourneyReservationFetcher(app.reservationService.get(),
                      app.schedulerProvider.get(), app.exceptionFactory.get()),
                  userStateChecker(), reservationFetcher(), app.getReservations(), reservationUpdater(),
                  app.getProfileUseCase(), app.getSubscriptions(), createReservationUseCase(),
                  activeTravellerProvider(), travellerSelector(), app.rxCalsaRaClient.get(),
                  app.schedulerProvider.get(), voucherReservationLinker(), voucherLinkRemover(),
                  voucherPaymentUseCase(), paymentRegistrar(), app.refreshProfileUseCase(), app.loadSubscriptions(),
                  reservationSaver(), paymentSignatureUseCase(), googleLocationUpdates(app), nearbyLocationsFetcher(),
                  new CustomTicketNameApplier(new TicketNameRepository(app.ticketNameStore.get()), app.reservationService.get()),
                  new CustomTicketNameRemover(new TicketNameRepository(app.ticketNameStore.get()), app.reservationService.get())))
          .put(ralrenex.RalreNexViewModelProvider.resolveViewModelClassName(),
              () -> new ch.bls.vbe.features.mfk.detail.ticket.MfkRalreNexViewModel())
          // The location-based ticket hub (nearest station, its product favourites) and its station list
          .put(selvodor.fragment.SelvoDorViewModelKeyProvider.viewModelKey(),
              () -> new ch.bls.vbe.features.selvodor.SelvoDorViewModel(
                  new ProductFavoritesFetcher(new ProductFavoriteRepository(
                      new favorites2.RemoteProductFavoritesRepository(app.shopService.get()),
                      new ch.bls.vbe.data.model.vbe.shop.favorite.ProductFavoriteMapper()),
                      app.schedulerProvider.get(), app.exceptionFactory.get()),
                  googleLocationUpdates(app),
                  nearbyLocationsFetcher()))
          .put(StationListViewModelProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.stationlist.StationListViewModel(
                  nearbyLocationsFetcher(),
                  googleLocationUpdates(app),
                  locationSearcher2(),
                  app.schedulerProvider.get(),
                  new LocationHistoryRecorder(app.stationHistoryService.get()),
                  new RecentLocationsProvider(app.stationHistoryService.get())))
          // Profile: the order history
          .put(ch.bls.vbe.features.profile.orders.OrdersViewModel.class.getName(),
              () -> new ch.bls.vbe.features.profile.orders.OrdersViewModel(new app.customeraccount.usecase.GetOrdersUseCase(
                  app.customerAccountService2.get(), app.schedulerProvider.get(), app.exceptionFactory.get())))
          // Profile: the co-traveller list
          .put(ch.bls.vbe.features.profile.valrebex.ValreBexViewModel.class.getName(),
              () -> new ch.bls.vbe.features.profile.valrebex.ValreBexViewModel(app.getProfileUseCase(),
                  deleteDalriRenUseCase(), app.refreshProfileUseCase()))
          .put(DalriRenDetailsViewModelKeyProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.valrebex.form.DalriRenDetailsViewModel(app.getProfileUseCase(),
                  app.getSubscriptions(), app.updateProfileUseCase(), travellerSelector(), activeTravellerProvider(),
                  new app.travellers.AddDalriRenUseCase(app.customerAccountService2.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  new app.travellers.UpdateDalriRenUseCase(app.customerAccountService2.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get())))
          // Who travels (from the offer list and the day pass)
          .put(belrotor.BelroTorViewModelKeyProvider.viewModelKey(),
              () -> new ch.bls.vbe.features.valrebex.selection.BelroTorViewModel(app.getProfileUseCase(),
                  app.getSubscriptions(), activeTravellerProvider(), travellerSelector(), deleteDalriRenUseCase(),
                  app.refreshProfileUseCase()))
          // Subscription renewal: renewal offers from the shop, checkout parts as the MFK detail takes them
          .put(SubscriptionRenewalViewModelKeyProvider.getViewModelKey(),
              () -> new ch.bls.vbe.features.swisspassmobile.card.subscription.renewal.SubscriptionRenewalViewModel(
                  new app.offer.RenewalOffers(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  savedStateHandle,
                  userStateChecker(), reservationFetcher(), app.getReservations(), reservationUpdater(),
                  app.getProfileUseCase(), app.getSubscriptions(), createReservationUseCase(),
                  activeTravellerProvider(), travellerSelector(), app.rxCalsaRaClient.get(),
                  app.schedulerProvider.get(), voucherReservationLinker(), voucherLinkRemover(),
                  voucherPaymentUseCase(), paymentRegistrar(), app.refreshProfileUseCase(), app.loadSubscriptions(),
                  reservationSaver(), paymentSignatureUseCase()))
          // Subscription offers: route and product offers from the shop, checkout parts as above
          .put(SubscriptionOfferViewModelKey.getViewModelKey(),
              () -> new ch.bls.vbe.features.swisspassmobile.card.subscription.offer.SubscriptionOfferListViewModel(
                  new app.offer.SubscriptionRouteOffers(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  savedStateHandle,
                  new app.offer.ProductOffers(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  userStateChecker(), reservationFetcher(), app.getReservations(), reservationUpdater(),
                  app.getProfileUseCase(), app.getSubscriptions(), createReservationUseCase(),
                  activeTravellerProvider(), travellerSelector(), app.rxCalsaRaClient.get(),
                  app.schedulerProvider.get(), voucherReservationLinker(), voucherLinkRemover(),
                  voucherPaymentUseCase(), paymentRegistrar(), app.refreshProfileUseCase(), app.loadSubscriptions(),
                  reservationSaver(), reductionChecker(), paymentSignatureUseCase()))
          // Offers: trip and favourite offers, checkout parts as the other CheckoutViewModels take them
          .put(offerlist.OfferListViewModelKeyProvider.viewModelKey(),
              () -> new ch.bls.vbe.features.schedule.offer.OfferListViewModel(
                  new app.offer.TripOffers(app.reservationService.get(), app.schedulerProvider.get(), app.exceptionFactory.get()),
                  new app.offer.FavoriteOfferLoader(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  userStateChecker(), app.refreshProfileUseCase(), app.rxCalsaRaClient.get(),
                  app.schedulerProvider.get(), app.getReservations(), reservationUpdater(), reservationFetcher(),
                  activeTravellerProvider(), travellerSelector(), app.getProfileUseCase(), app.getSubscriptions(),
                  createReservationUseCase(), voucherReservationLinker(), voucherLinkRemover(), voucherPaymentUseCase(),
                  paymentRegistrar(), app.loadSubscriptions(), reservationSaver(), paymentSignatureUseCase()))
          // MFK type choice
          .put(MfkTypeSelectionViewModelClassProvider.getViewModelClassName(),
              () -> new ch.bls.vbe.features.mfk.typeselection.MfkTypeSelectionViewModel())
          // MFK offers: Libero zone offers or route offers, checkout parts as the other CheckoutViewModels take them
          .put(solvizo.navigation.SolviZoViewModelKeyProvider.getKey(),
              () -> new ch.bls.vbe.features.mfk.solvizo.SolviZoViewModel(
                  new app.offer.LiberoOfferLoader(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  new app.offer.MultiJourneyOffers(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  reductionChecker(), app.schedulerProvider.get(), userStateChecker(), reservationFetcher(),
                  app.getReservations(), reservationUpdater(), app.getProfileUseCase(), app.getSubscriptions(),
                  createReservationUseCase(), activeTravellerProvider(), travellerSelector(), app.rxCalsaRaClient.get(),
                  voucherReservationLinker(), voucherLinkRemover(), voucherPaymentUseCase(), paymentRegistrar(),
                  app.refreshProfileUseCase(), app.loadSubscriptions(), reservationSaver(), paymentSignatureUseCase()))
          // The day pass: price quotes, the offer for a quote, checkout parts as the other CheckoutViewModels take them
          .put(draroto.ui.DraroToViewModelKey.viewModelKey(),
              () -> new ch.bls.vbe.features.draroto.ui.DraroToViewModel(
                  new app.pricequote.PriceQuoteLoader(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  new app.offer.PriceQuoteOfferLoader(app.reservationService.get(), app.schedulerProvider.get(),
                      app.exceptionFactory.get()),
                  userStateChecker(), app.refreshProfileUseCase(), app.rxCalsaRaClient.get(),
                  app.schedulerProvider.get(), app.getProfileUseCase(), app.getSubscriptions(),
                  activeTravellerProvider(), reservationFetcher(), app.getReservations(), reservationUpdater(),
                  createReservationUseCase(), travellerSelector(), voucherReservationLinker(), voucherLinkRemover(),
                  voucherPaymentUseCase(), paymentRegistrar(), app.loadSubscriptions(), reservationSaver(),
                  paymentSignatureUseCase()))
          .build());
    }

    // Unscoped bindings with @Inject constructors that the view models take: a new object per request

    private user.state.UserStateChecker userStateChecker() {
      return new user.state.UserStateChecker(singletonCImpl.getProfileUseCase(), singletonCImpl.rxCalsaRaClient.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.getCurrentGtcUseCase(), singletonCImpl.exceptionFactory.get());
    }

    private ReservationFetcher reservationFetcher() {
      return new ReservationFetcher(singletonCImpl.reservationService.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get());
    }

    private ReservationUpdater reservationUpdater() {
      return new ReservationUpdater(singletonCImpl.reservationService.get());
    }

    private ReservationSaver reservationSaver() {
      return new ReservationSaver(singletonCImpl.reservationService.get());
    }

    private app.reservation.CreateReservationUseCase createReservationUseCase() {
      return new app.reservation.CreateReservationUseCase(singletonCImpl.reservationService.get(), reservationUpdater(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get());
    }

    private traveller.ActiveTravellerProvider activeTravellerProvider() {
      return new traveller.ActiveTravellerProvider(singletonCImpl.selectedTravellerStore.get());
    }

    private TravellerSelector travellerSelector() {
      return new TravellerSelector(singletonCImpl.selectedTravellerStore.get());
    }

    private app.usecase.VoucherReservationLinker voucherReservationLinker() {
      return new app.usecase.VoucherReservationLinker(singletonCImpl.voucherService2.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get());
    }

    private app.usecase.VoucherLinkRemover voucherLinkRemover() {
      return new app.usecase.VoucherLinkRemover(singletonCImpl.voucherService2.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get());
    }

    private app.usecase.VoucherPaymentUseCase voucherPaymentUseCase() {
      return new app.usecase.VoucherPaymentUseCase(singletonCImpl.reservationService.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get());
    }

    private PaymentRegistrar paymentRegistrar() {
      return new PaymentRegistrar(new DatatransPaymentFactory(), new CreatePaymentMethodUseCase(
          singletonCImpl.customerAccountService2.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get()),
          singletonCImpl.refreshProfileUseCase(), singletonCImpl.smsAuthenticator.get(), singletonCImpl.norleTiaService());
    }

    private app.reservation.PaymentSignatureUseCase paymentSignatureUseCase() {
      return new app.reservation.PaymentSignatureUseCase(singletonCImpl.reservationService.get(),
          singletonCImpl.schedulerProvider.get(), singletonCImpl.exceptionFactory.get());
    }

    private app.subscription.ReductionChecker reductionChecker() {
      return new app.subscription.ReductionChecker(singletonCImpl.customerAccountService2.get(),
          singletonCImpl.hasValidHalfFarePass(), singletonCImpl.hasValidGa());
    }

    private LocationSearcher2 locationSearcher2() {
      return new LocationSearcher2(singletonCImpl.stationHistoryService.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get());
    }

    private NearbyLocationsFetcher nearbyLocationsFetcher() {
      return new NearbyLocationsFetcher(singletonCImpl.stationHistoryService.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get());
    }

    private app.travellers.DeleteDalriRenUseCase deleteDalriRenUseCase() {
      return new app.travellers.DeleteDalriRenUseCase(singletonCImpl.customerAccountService2.get(),
          singletonCImpl.selectedTravellerStore.get(), singletonCImpl.schedulerProvider.get(),
          singletonCImpl.exceptionFactory.get());
    }

    // The device's position as DataSourceModule / RepositoryModule bind it (the fused location provider)
    private static GoogleLocationUpdates googleLocationUpdates(SingletonCImpl app) {
      return new GoogleLocationUpdates(
          new LocationRepositoryImpl(new location.tracking.FusedLocationTracker(app.context.get())),
          app.schedulerProvider.get());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }

  /**
   * Kept in a ViewModel of each activity, so it outlives configuration changes.
   */
  private static final class ActivityRetainedCImpl extends app.di.FragmentComponent {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }
  }

  // Push (zalririx/push): the service component, built through SingletonCImpl.serviceComponentBuilder()
  // (ServiceComponentManager); it injects FirebaseMessagingServiceImpl (app.di.PushComponent)
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl);
    }
  }

  private static final class ServiceCImpl extends app.di.PushComponent {
    private final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public void injectFirebaseService(FirebaseMessagingServiceImpl service) {
      FirebaseMessagingServiceFieldInjector.setTokenHandler(service, singletonCImpl.drateRioManager.get());
    }
  }

  /**
   * The application component (app.di.SingletonComponent lists its interfaces). Every provider
   * field is assigned in initialize(), in dependency order: each factory keeps the providers it is
   * given, so an input must be assigned on an earlier line.
   */
  private static final class SingletonCImpl extends app.di.SingletonComponent implements ApplicationInjector, BaseActivity.LanguageUtilProvider,
      StartupEntryPointChild,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<Context> context;

    private Provider<Gson> gson;

    private Provider<SchedulerProvider> schedulerProvider;

    private Provider<ExceptionFactory> exceptionFactory;

    private Provider<FirebaseCrashlytics> firebaseCrashlytics;

    private Provider<FirebaseMessaging> firebaseMessaging;

    private Provider<SettingsStore> settingsStore;

    private Provider<CalsaRaClientFactory<VBEApplication>> calsaRaClientFactory;

    private Provider<CalsaRaRepository> calsaRaRepository;

    private Provider<RxCalsaRaClient> rxCalsaRaClient;

    private Provider<TokenInterceptor> tokenInterceptor;

    private Provider<NetworkConnectionChecker> onlineManager;

    private Provider<NavigationStateRepository> navigationStateRepository;

    private Provider<DeepLinkManager> deepLinkManager;

    private Provider<OkHttpClient> wso2HttpClient;

    private Provider<Retrofit> wso2Retrofit;

    private Provider<Wso2Service> wso2Service;

    private Provider<RemoteApiTokenDataSource> remoteApiTokenDataSource;

    private Provider<LocalApiTokenDataSource> localApiTokenDataSource;

    private Provider<TokenService> tokenService;

    private Provider<OkHttpClient> okHttpClient;

    private Provider<Retrofit> retrofit;

    private Provider<CustomerAccountService> customerAccountService;

    private Provider<CustomerAccountApi> customerAccountApi;

    private Provider<LocalCustomerAccountDataSource> localCustomerAccountDataSource;

    private Provider<CustomerAccountService2> customerAccountService2;

    private Provider<SubscriptionService> subscriptionService;

    private Provider<SubscriptionSource> subscriptionSource;

    private Provider<SubscriptionStorage> subscriptionStorage;

    private Provider<SubscriptionService2> subscriptionService2;

    private Provider<VersionCheckService> versionCheckService;

    private Provider<VersionCheckRepository> versionCheckDataSource;

    private Provider<VersionService> versionService;

    private Provider<ShopService> shopService;

    private Provider<TicketDataSource> ticketDataSource;

    private Provider<ReservationStore> reservationStore;

    private Provider<TicketNameStore> ticketNameStore;

    private Provider<DeletedTicketStore> deletedTicketStore;

    private Provider<ReservationService> reservationService;

    private Provider<ZalririxSdk> zalririxSdk;

    private Provider<OkHttpClient> zalririxHttpClient;

    private Provider<Retrofit> zalririxRetrofit;

    private Provider<ZalririxService> zalririxService;

    private Provider<CheckInApi> checkInApi;

    private Provider<DrateRioStorage> drateRioStorage;

    private Provider<CheckInService> checkInService;

    private Provider<app.service.ClassTypeStore> classTypeStore;

    private Provider<SmsAuthenticator2> smsAuthenticator;

    private Provider<TrackingController> trackingController;

    private Provider<DrateRioManager> drateRioManager;

    private Provider<UserDetailsUpdater> userDetailsUpdater;

    private Provider<PassSynchronizer> passSynchronizer;

    private Provider<StationHistoryService> stationHistoryService;

    private Provider<TripService2> tripService2;

    private Provider<AppForegroundService> appForegroundService;

    private Provider<InfoMessageService2> infoMessageService2;

    private Provider<StringHistoryStore> stringHistoryStore;

    private Provider<StringListStore> stringListStore;

    private Provider<RatingPromptStore> ratingPromptStore;

    private Provider<SelectedTravellerStore> selectedTravellerStore;

    private Provider<GtcService2> gtcService2;

    // Contact form
    private Provider<ContactService2> contactService2;

    private Provider<app.service.VoucherService2> voucherService2;

    private SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      initialize(applicationContextModule);
    }

    private void initialize(ApplicationContextModule applicationContextModule) {
      // ApplicationModule.provideContext: unqualified Context requests get the application context.
      this.context = ApplicationModule_ProvideContextFactory.create(
          ApplicationContextModule_ProvideContextFactory.create(applicationContextModule));
      this.gson = DoubleCheck.provider((Provider<Gson>) RestServiceModule_ProvideGsonFactory.create());
      this.schedulerProvider = DoubleCheck.provider((Provider<SchedulerProvider>) RestServiceModule_ProvideBaseSchedulerProviderFactory.create());
      this.exceptionFactory = DoubleCheck.provider(ApplicationModule_ProvideExceptionFactoryFactory.create(context));
      this.firebaseCrashlytics = DoubleCheck.provider(FirebaseModule_FirebaseCrashlyticsFactory.create());
      this.firebaseMessaging = DoubleCheck.provider(FirebaseModule_FirebaseMessagingFactory.create());
      this.settingsStore = DoubleCheck.provider(() -> new SettingsStore(context.get()));
      this.calsaRaClientFactory = DoubleCheck.provider((Provider<CalsaRaClientFactory<VBEApplication>>) CalsaraModule_ClientFactoryFactory.create(context));
      this.calsaRaRepository = DoubleCheck.provider((Provider<CalsaRaRepository>) CalsaraModule_CalsaraRepositoryFactory.create(context));
      this.rxCalsaRaClient = DoubleCheck.provider((Provider<RxCalsaRaClient>) CalsaraModule_RxCalsaraClientFactory.create(calsaRaRepository));
      this.tokenInterceptor = DoubleCheck.provider((Provider<TokenInterceptor>) CalsaraModule_CalsaRaAuthenticationInterceptorFactory.create(rxCalsaRaClient));
      this.onlineManager = DoubleCheck.provider((Provider<NetworkConnectionChecker>) RestServiceModule_ProvideOnlineManagerFactory.create(context));
      this.navigationStateRepository = DoubleCheck.provider(RepositoryModule_ProvidesNavigationStateRepositoryFactory.create(context));
      this.deepLinkManager = DoubleCheck.provider(DeepLinkManager_Factory.create());
      // The API gateway (app token) and the backend Retrofit on it
      this.wso2HttpClient = DoubleCheck.provider((Provider<OkHttpClient>) Wso2Module_Wso2HttpClientFactory.create());
      this.wso2Retrofit = DoubleCheck.provider((Provider<Retrofit>) Wso2Module_Wso2RetrofitFactory.create(wso2HttpClient, gson));
      this.wso2Service = DoubleCheck.provider((Provider<Wso2Service>) Wso2Module_Wso2ServiceFactory.create(wso2Retrofit));
      this.remoteApiTokenDataSource = DataSourceModule_ProvideRemoteApiTokenDataSourceFactory.create(
          () -> new RemoteApiTokenDataSourceImpl(wso2Service.get()));
      this.localApiTokenDataSource = DataSourceModule_ProvideLocalApiTokenDataSourceFactory.create(
          () -> new LocalApiTokenDataSourceImpl(context.get()));
      this.tokenService = DoubleCheck.provider(RepositoryModule_ProvideApiTokenRepositoryFactory.create(remoteApiTokenDataSource, localApiTokenDataSource));
      this.okHttpClient = DoubleCheck.provider((Provider<OkHttpClient>) RestServiceModule_ProvideOkHttpClientFactory.create(context, tokenInterceptor,
          () -> new TokenLoader(tokenService.get())));
      this.retrofit = DoubleCheck.provider((Provider<Retrofit>) RestServiceModule_ProvideRetrofitFactory.create(okHttpClient, gson));
      // Customer account
      this.customerAccountService = DoubleCheck.provider((Provider<CustomerAccountService>) RestServiceModule_ProvideCustomerAccountServiceFactory.create(retrofit));
      this.customerAccountApi = DataSourceModule_ProvideRemoteCustomerAccountDataSourceFactory.create(
          () -> new CustomerAccountApiImpl(customerAccountService.get()));
      this.localCustomerAccountDataSource = DataSourceModule_ProvideLocalCustomerAccountDataSourceFactory.create(
          () -> new LocalCustomerAccountDataSourceImpl(context.get(), gson.get()));
      this.customerAccountService2 = DoubleCheck.provider(RepositoryModule_ProvideCustomerAccountRepositoryFactory.create(customerAccountApi, localCustomerAccountDataSource));
      // Subscriptions
      this.subscriptionService = DoubleCheck.provider((Provider<SubscriptionService>) RestServiceModule_ProvideSubscriptionServiceFactory.create(retrofit));
      this.subscriptionSource = DataSourceModule_ProvideRemoteSubscriptionDataSourceFactory.create(
          () -> new RemoteSubscriptionSource(subscriptionService.get(), gson.get()));
      this.subscriptionStorage = DataSourceModule_ProvideLocalSubscriptionDataSourceFactory.create(
          () -> new SubscriptionStorageImpl(context.get(), gson.get()));
      this.subscriptionService2 = DoubleCheck.provider(RepositoryModule_ProvideSubscriptionRepositoryFactory.create(subscriptionSource, subscriptionStorage));
      // Version check
      this.versionCheckService = DoubleCheck.provider((Provider<VersionCheckService>) RestServiceModule_ProvideVersionCheckServiceFactory.create(retrofit));
      this.versionCheckDataSource = DataSourceModule_ProvideVersionCheckDataSourceFactory.create(
          () -> new VersionCheckRepositoryImpl(versionCheckService.get()));
      this.versionService = DoubleCheck.provider(RepositoryModule_ProvideVersionCheckRepositoryFactory.create(versionCheckDataSource));
      // Tickets (reservations)
      this.shopService = DoubleCheck.provider((Provider<ShopService>) RestServiceModule_ProvideShopServiceFactory.create(retrofit));
      this.ticketDataSource = DataSourceModule_ProvideRemoteTicketDataSourceFactory.create(
          () -> new ShopRepository(shopService.get(), gson.get()));
      this.reservationStore = DataSourceModule_ProvideLocalTicketDataSourceFactory.create(
          () -> new ReservationStorage(context.get(), gson.get()));
      this.ticketNameStore = DataSourceModule_ProvideTicketNameDataSourceFactory.create(
          () -> new SharedPrefsTicketNameStore(context.get(), gson.get()));
      this.deletedTicketStore = DataSourceModule_ProvideDeletedTicketDataSourceFactory.create(
          () -> new SharedPrefsDeletedTicketStore(context.get(), gson.get()));
      this.reservationService = DoubleCheck.provider((Provider<ReservationService>) RepositoryModule_ProvidesTicketRepositoryFactory.create(
          () -> new TicketNameRepository(ticketNameStore.get()), () -> new IdSetRepository(deletedTicketStore.get()),
          ticketDataSource, reservationStore, firebaseCrashlytics));
      // The tracking SDK and the app's calls on its backend
      this.zalririxSdk = DoubleCheck.provider(ZalririxModule_ZalririxSdkFactory.create(context));
      this.zalririxHttpClient = DoubleCheck.provider(ZalririxModule_ZalririxHttpClientFactory.create(zalririxSdk));
      this.zalririxRetrofit = DoubleCheck.provider(ZalririxModule_ZalririxRetrofitFactory.create(zalririxHttpClient,
          ZalririxModule_ZalririxUrlFactory.create(zalririxSdk), gson));
      this.zalririxService = DoubleCheck.provider(ZalririxModule_ZalririxServiceFactory.create(zalririxRetrofit));
      this.checkInApi = DataSourceModule_ProvidesRemoteCheckInDataSourceFactory.create(
          () -> new CheckInApiImpl(zalririxService.get()));
      this.drateRioStorage = DataSourceModule_ProvideLocalCheckInDataSourceFactory.create(
          () -> new DrateRioPreferences(context.get(), gson.get()));
      this.checkInService = DoubleCheck.provider(RepositoryModule_ProvidesCheckInRepositoryFactory.create(checkInApi, drateRioStorage));
      this.classTypeStore = DoubleCheck.provider(RepositoryModule_ProvidesSettingsRepositoryFactory.create(
          DataSourceModule_ProvideSettingsDataSourceFactory.create(() -> new SharedPrefsClassTypeStore(context.get(), gson.get()))));
      this.smsAuthenticator = DoubleCheck.provider(() -> new SmsAuthenticator2(zalririxSdk.get(),
          new CreateUserUseCase(checkInService.get(), schedulerProvider.get(), exceptionFactory.get()),
          new RequestOtpUseCase(checkInService.get(), schedulerProvider.get(), exceptionFactory.get())));
      this.trackingController = DoubleCheck.provider(() -> new TrackingController(zalririxSdk.get(),
          new NotificationHelper(context.get()), classTypeStore.get()));
      this.drateRioManager = DoubleCheck.provider(() -> new DrateRioManager(zalririxSdk.get(), smsAuthenticator.get(),
          new NotificationHelper(context.get()), new GetStoredTokenUseCase(checkInService.get()),
          new SaveTokenUseCase(checkInService.get()), firebaseMessaging.get()));
      this.userDetailsUpdater = DoubleCheck.provider(() -> new UserDetailsUpdater(smsAuthenticator.get()));
      this.passSynchronizer = DoubleCheck.provider(() -> new PassSynchronizer(smsAuthenticator.get(),
          hasValidHalfFarePass(), hasValidGa()));
      // Stations and trips (the schedule tab)
      Provider<RemoteStationService> stationService = DoubleCheck.provider(
          (Provider<RemoteStationService>) RestServiceModule_ProvideStationServiceFactory.create(retrofit));
      this.stationHistoryService = DoubleCheck.provider(RepositoryModule_ProvideStationRepository2Factory.create(
          () -> new RemoteLocationRepository(stationService.get()), () -> new SharedPrefsTravelStore(context.get(), gson.get())));
      Provider<TripService> tripService = DoubleCheck.provider(
          (Provider<TripService>) RestServiceModule_ProvideTripServiceFactory.create(retrofit));
      this.tripService2 = DoubleCheck.provider(RepositoryModule_ProvideTripRepositoryFactory.create(
          () -> new RemoteTripDataSourceImpl(tripService.get()), () -> new SharedPrefsTripRepository(context.get(), gson.get())));
      this.appForegroundService = DoubleCheck.provider((Provider<AppForegroundService>)
          RepositoryModule_ProvidesTimeTickRepositoryFactory.create(() -> new TimeTickMonitor(context.get())));
      // Info messages and the ids of dismissed notifications
      Provider<InfoMessageService> infoMessageService = DoubleCheck.provider(
          (Provider<InfoMessageService>) RestServiceModule_ProvideInfoMessageServiceFactory.create(retrofit));
      this.infoMessageService2 = DoubleCheck.provider(RepositoryModule_ProvideInfoMessageRepositoryFactory.create(
          () -> new InfoMessageRepositoryImpl(infoMessageService.get())));
      this.stringHistoryStore = DoubleCheck.provider(RepositoryModule_ProvideDismissedInfoMessageRepositoryFactory.create(
          () -> new SharedPrefsNotificationStore(context.get(), gson.get())));
      this.stringListStore = DoubleCheck.provider(RepositoryModule_ProvidesDeletedTicketRepositoryFactory.create(deletedTicketStore));
      // ActivityProvider is the running application, whose activity list the review prompt reads
      this.ratingPromptStore = DoubleCheck.provider(RepositoryModule_ProvidesInAppReviewRepositoryFactory.create(
          () -> new InAppReviewStore(context.get(), (VBEApplication) context.get())));
      this.selectedTravellerStore = DoubleCheck.provider(RepositoryModule_ProvideTravellerRepositoryFactory.create(
          () -> new SharedPreferencesTravellerStore(context.get(), gson.get())));
      Provider<GtcService> gtcService = DoubleCheck.provider(
          (Provider<GtcService>) RestServiceModule_ProvideGtcServiceFactory.create(retrofit));
      this.gtcService2 = DoubleCheck.provider(RepositoryModule_ProvideGtcRepositoryFactory.create(
          () -> new GtcRepositoryImpl(gtcService.get())));
      // Contact form (ContactService on the backend Retrofit)
      Provider<ContactService> contactService = DoubleCheck.provider(
          (Provider<ContactService>) RestServiceModule_ProvideContactServiceFactory.create(retrofit));
      this.contactService2 = DoubleCheck.provider(RepositoryModule_ProvideContactRepositoryFactory.create(
          DataSourceModule_ProvideContactDataSourceFactory.create(() -> new ContactSenderImpl(contactService.get()))));
      // Vouchers linked to and removed from a reservation
      Provider<ch.bls.vbe.data.remote.voucher.VoucherService> voucherService = DoubleCheck.provider(
          (Provider<ch.bls.vbe.data.remote.voucher.VoucherService>)
              ch.bls.vbe.utils.dagger.modules.RestServiceModule_ProvideVoucherServiceFactory.create(retrofit));
      this.voucherService2 = DoubleCheck.provider(ch.bls.vbe.utils.dagger.modules.RepositoryModule_ProvideVoucherRepositoryFactory.create(
          ch.bls.vbe.utils.dagger.modules.DataSourceModule_ProvideVoucherDataSourceFactory.create(
              () -> new app.voucher.repository.VoucherRemoteDataSource(voucherService.get()))));
    }

    @Override
    public SettingsStore getSettingsStore() {
      return settingsStore.get();
    }

    @Override
    public void injectApplication(VBEApplication application) {
      ApplicationFieldInjector.setPreferences(application, trackingController.get());
      ApplicationFieldInjector.setRouter(application, drateRioManager.get());
      ApplicationFieldInjector.setSession(application, new StartCheckInUseCase(checkInService.get()));
      ApplicationFieldInjector.setNavigator(application, settingsStore.get());
    }

    @Override
    public LanguageUtil languageUtil() {
      return LanguageUtil_Factory.newInstance(context.get(), settingsStore.get());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    // Unscoped bindings with @Inject constructors: a new object per request

    GetProfileUseCase getProfileUseCase() {
      return new GetProfileUseCase(customerAccountService2.get());
    }

    UpdateProfileUseCase updateProfileUseCase() {
      return new UpdateProfileUseCase(customerAccountService2.get());
    }

    RefreshProfileUseCase refreshProfileUseCase() {
      return new RefreshProfileUseCase(customerAccountService2.get(), schedulerProvider.get(), exceptionFactory.get());
    }

    UpdatePreferencesUseCase updatePreferencesUseCase() {
      return new UpdatePreferencesUseCase(customerAccountService2.get(), schedulerProvider.get(), exceptionFactory.get());
    }

    GetSubscriptions getSubscriptions() {
      return new GetSubscriptions(subscriptionService2.get());
    }

    HasValidGa hasValidGa() {
      return new HasValidGa(subscriptionService2.get());
    }

    HasValidHalfFarePass hasValidHalfFarePass() {
      return new HasValidHalfFarePass(subscriptionService2.get());
    }

    LoadSubscriptions loadSubscriptions() {
      return new LoadSubscriptions(subscriptionService2.get(), schedulerProvider.get(), exceptionFactory.get());
    }

    VersionChecker versionChecker() {
      return new VersionChecker(versionService.get(), schedulerProvider.get(), exceptionFactory.get());
    }

    GetReservations getReservations() {
      return new GetReservations(reservationService.get());
    }

    CalsaRaMobileStateHandler calsaRaMobileStateHandler() {
      return new CalsaRaMobileStateHandler(rxCalsaRaClient.get());
    }

    GetCurrentGtcUseCase getCurrentGtcUseCase() {
      return new GetCurrentGtcUseCase(gtcService2.get(), schedulerProvider.get(), exceptionFactory.get());
    }

    LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(customerAccountService2.get(), subscriptionService2.get());
    }

    NorleTiaService norleTiaService() {
      return new NorleTiaService(smsAuthenticator.get());
    }

    // Push (zalririx/push)
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }
  }
}
