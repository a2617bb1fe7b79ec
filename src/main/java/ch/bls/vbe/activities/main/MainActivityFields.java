/*
 * Static setters that each store one dependency into its MainActivity field. No setter checks or
 * transforms its argument, so passing null leaves the field null, and calling a setter twice keeps
 * only the last value. Several field names describe a role rather than the type they hold, so the
 * parameter type is the reliable guide.
 */
package ch.bls.vbe.activities.main;

import app.usecase.VersionChecker;

import ch.bls.vbe.utils.RxCalsaRaClient;
import ch.bls.vbe.utils.deeplink.DeepLinkManager;

import app.profile.UserDetailsUpdater;

import app.subscription.GetSubscriptions;
import app.subscription.HasValidGa;
import app.subscription.HasValidHalfFarePass;
import app.subscription.LoadSubscriptions;

import network.NetworkConnectionChecker;

import app.customeraccount.usecase.GetProfileUseCase;
import app.customeraccount.usecase.RefreshProfileUseCase;
import app.customeraccount.usecase.UpdatePreferencesUseCase;
import app.customeraccount.usecase.UpdateProfileUseCase;

import app.prefs.NavigationStateRepository;

import app.ticket.usecase.GetReservations;

import app.auth.sms.SmsAuthenticator2;

import app.selrenix.DrateRioManager;

import app.rx.schedulers.SchedulerProvider;

import app.passes.PassSynchronizer;

import app.payment3.NorleTiaService;

/**
 * Each method assigns one MainActivity field directly, so those fields must stay visible within
 * this package. Method names follow the field name, not the injected type, and several differ. For
 * example, injectHasValidCalsaRa takes GetSubscriptions. Renaming a field means renaming the
 * matching method here.
 */
public final class MainActivityFields {
  public static void injectDeepLinkManager(MainActivity activity, DeepLinkManager deepLinkManager) {
    activity.deepLinkManager = deepLinkManager;
  }

  /**
   * The field is named zalririxAuthenticationManager but holds an SmsAuthenticator2.
   */
  public static void injectZalririxAuthenticationManager(MainActivity activity, SmsAuthenticator2 authenticator) {
    activity.zalririxAuthenticationManager = authenticator;
  }

  public static void injectZalririxDrateRioManager(MainActivity activity, DrateRioManager drateRioManager) {
    activity.zalririxDrateRioManager = drateRioManager;
  }

  /**
   * The field zalririxPassManager holds a PassSynchronizer.
   */
  public static void injectZalririxPassManager(MainActivity activity, PassSynchronizer passSynchronizer) {
    activity.zalririxPassManager = passSynchronizer;
  }

  /**
   * The field norleTiaManager holds the payment NorleTiaService.
   */
  public static void injectNorleTiaManager(MainActivity activity, NorleTiaService paymentService) {
    activity.norleTiaManager = paymentService;
  }

  /**
   * The field zalririxUserDataManager holds a UserDetailsUpdater.
   */
  public static void injectZalririxUserDataManager(MainActivity activity, UserDetailsUpdater userDetailsUpdater) {
    activity.zalririxUserDataManager = userDetailsUpdater;
  }

  /**
   * The field ticketValidator holds GetReservations, not a validator type.
   */
  public static void injectTicketValidator(MainActivity activity, GetReservations getReservations) {
    activity.ticketValidator = getReservations;
  }

  public static void injectGetProfileUseCase(MainActivity activity, GetProfileUseCase getProfileUseCase) {
    activity.getProfileUseCase = getProfileUseCase;
  }

  /**
   * The field hasValidCalsaRa holds GetSubscriptions rather than a dedicated check like
   * HasValidGa.
   */
  public static void injectHasValidCalsaRa(MainActivity activity, GetSubscriptions getSubscriptions) {
    activity.hasValidCalsaRa = getSubscriptions;
  }

  /**
   * The method and field both use an upper-case GA, unlike the HasValidGa type.
   */
  public static void injectHasValidGA(MainActivity activity, HasValidGa hasValidGa) {
    activity.hasValidGA = hasValidGa;
  }

  public static void injectHasValidHalfFarePass(MainActivity activity, HasValidHalfFarePass hasValidHalfFarePass) {
    activity.hasValidHalfFarePass = hasValidHalfFarePass;
  }

  public static void injectNavigationStateRepository(MainActivity activity, NavigationStateRepository repository) {
    activity.navigationStateRepository = repository;
  }

  /**
   * The field has the same name, onlineManager, as the one in AgbActivity, and takes the same
   * NetworkConnectionChecker type.
   */
  public static void injectOnlineManager(MainActivity activity, NetworkConnectionChecker onlineManager) {
    activity.onlineManager = onlineManager;
  }

  public static void injectSchedulerProvider(MainActivity activity, SchedulerProvider schedulerProvider) {
    activity.schedulerProvider = schedulerProvider;
  }

  /**
   * The field setLocalProfile takes UpdateProfileUseCase; the similarly named updateLocalProfile
   * takes RefreshProfileUseCase instead.
   */
  public static void injectSetLocalProfile(MainActivity activity, UpdateProfileUseCase updateProfileUseCase) {
    activity.setLocalProfile = updateProfileUseCase;
  }

  /**
   * This method name follows the RxCalsaRaClient type; the field it writes is calsaRaClient.
   */
  public static void injectRxCalsaRaClient(MainActivity activity, RxCalsaRaClient client) {
    activity.calsaRaClient = client;
  }

  public static void injectUpdateCustomerPreferences(MainActivity activity, UpdatePreferencesUseCase updatePreferencesUseCase) {
    activity.updateCustomerPreferences = updatePreferencesUseCase;
  }

  /**
   * The field updateLocalProfile holds RefreshProfileUseCase, not UpdateProfileUseCase.
   */
  public static void injectUpdateLocalProfile(MainActivity activity, RefreshProfileUseCase refreshProfileUseCase) {
    activity.updateLocalProfile = refreshProfileUseCase;
  }

  /**
   * The field updateLocalSubscriptions holds LoadSubscriptions.
   */
  public static void injectUpdateLocalSubscriptions(MainActivity activity, LoadSubscriptions loadSubscriptions) {
    activity.updateLocalSubscriptions = loadSubscriptions;
  }

  /**
   * The field versionCheck holds a VersionChecker.
   */
  public static void injectVersionCheck(MainActivity activity, VersionChecker versionChecker) {
    activity.versionCheck = versionChecker;
  }
}
