/*
 * Runs the launch sequence and then hands off to one of three screens. onCreate applies the stored
 * night mode and installs the splash screen before super.onCreate. It then starts a token load
 * whose end, success or failure, triggers checkLoginAndProfile. That step either logs out and
 * refreshes the profile before navigating, or navigates at once. navigateNext picks the promo
 * screen, onboarding or MainActivity and finishes this activity. Both reactive subscriptions share
 * one CompositeDisposable that onDestroy disposes, and a pre-draw listener keeps this activity's
 * own window from drawing.
 */
package ch.bls.vbe.activities.startup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.splashscreen.SplashScreen;
import androidx.navigation.NavController;

import app.analytics.EventParam;
import app.analytics.TrackingEvent2;
import app.constants.Constants;
import app.customeraccount.usecase.ClearSettingsUseCase;
import app.customeraccount.usecase.GetProfileUseCase;
import app.customeraccount.usecase.GetSettingFlagUseCase;
import app.customeraccount.usecase.LogoutUseCase;
import app.customeraccount.usecase.RefreshProfileUseCase;
import app.session.ErrorMappingTokenLoader;
import app.session.TokenSaver;

import ch.bls.vbe.activities.main.MainActivity;
import ch.bls.vbe.activities.main.SettingsStore;
import ch.bls.vbe.activities.promo.PromoActivity;
import ch.bls.vbe.domain.model.customeraccount.profile.Profile;
import ch.bls.vbe.features.onboarding.vbe.VbeOnboardingActivity;
import ch.bls.vbe.utils.deeplink.DeepLinkManager;

import dagger.hilt.android.EntryPointAccessors;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class StartupActivity extends StartupActivityBase {

    @Inject
    GetProfileUseCase sessionStore;

    @Inject
    LogoutUseCase startupTracker;

    @Inject
    RefreshProfileUseCase profileRepository;

    @Inject
    ErrorMappingTokenLoader apiTokenRepository;

    @Inject
    TokenSaver apiTokenStore;

    @Inject
    GetSettingFlagUseCase loginChecker;

    @Inject
    ClearSettingsUseCase localProfileReplacer;

    @Inject
    DeepLinkManager deepLinkManager;

    /**
     * Holds the token and profile subscriptions. Disposing it in onDestroy before they terminate
     * also drops their doAfterTerminate steps, so no navigation follows.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    
    /**
     * On API 29 (Q) and above nothing is set here, which leaves the existing default night mode in
     * place. Below that, the stored dark-mode flag forces night mode on or off.
     */
    private void applyNightMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        if (settingsManager.isDarkModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * A true result sends startup to the promo screen ahead of onboarding. The comparison is
     * strict: a stored value equal to Constants.retryLimit gives false, and one below it gives
     * true.
     */
    private boolean isVersionBelowMinimum() {
        return settingsManager.getLastDisplayedPromoVersion() < Constants.retryLimit;
    }

    private void replaceLocalProfile(Profile profile) throws Exception {
        localProfileReplacer.clear();
    }

    /**
     * Error consumer for the profile refresh. Supplying it keeps the error away from RxJava's
     * global error handler, and doAfterTerminate still navigates afterwards.
     */
    private static void logProfileReplaceError(Throwable e) throws Exception {
        Timber.e(e, "Error replacing local profile");
    }

    /**
     * Success consumer of the token subscription. The throws clause matches RxJava's
     * Consumer.accept, so the method reference compiles.
     */
    private void saveApiToken(String apiToken) throws Exception {
        apiTokenStore.saveToken(apiToken);
        Timber.d("Api token successfully updated");
    }

    /**
     * Error consumer for the token load; doAfterTerminate still continues to checkLoginAndProfile
     * after it.
     */
    private static void logApiTokenError(Throwable e) throws Exception {
        Timber.e(e, "Error updating api token");
    }

    /**
     * Sends the default locale's language code, e.g. "de" for a de_CH locale, as an
     * INITIAL_LANGUAGE_SETTINGS event on each onCreate.
     */
    private void logInitialLanguage() {
        final Bundle params = new Bundle();
        params.putString(EventParam.LANGUAGE_CODE.getTypeName(), Locale.getDefault().getLanguage());
        logEvent(TrackingEvent2.INITIAL_LANGUAGE_SETTINGS, params);
    }

    /**
     * Reached only from the token subscription's doAfterTerminate. When the flag is enabled, it
     * logs out, refreshes the profile and navigates once that call ends either way; otherwise it
     * navigates immediately.
     */
    private void checkLoginAndProfile() {
        if (loginChecker.isEnabled()) {
            startupTracker.logout();
            disposables.add(profileRepository.invoke()
                    .doAfterTerminate(this::navigateNext)
                    .subscribe(this::replaceLocalProfile, StartupActivity::logProfileReplaceError)
            );
        } else {
            navigateNext();
        }
    }

    private boolean needsOnboarding() {
        return !settingsManager.isOnboardingDisplayedOnStartup();
    }

    /**
     * CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish()
     * keeps the startup screen off the back stack.
     */
    private void openMain() {
        Intent mainCaller = new Intent(this, MainActivity.class);
        mainCaller.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainCaller);
        finish();
    }

    /**
     * Marks onboarding as displayed before leaving, as openPromo does too.
     */
    private void openOnboarding() {
        settingsManager.markOnboardingDisplayed();
        startActivity(new Intent(this, VbeOnboardingActivity.class));
        finish();
    }

    private void openPromo() {
        settingsManager.markOnboardingDisplayed();
        startActivity(new Intent(this, PromoActivity.class));
        finish();
    }

    /**
     * The promo check wins over onboarding, and MainActivity is the fallback. For example, with
     * the promo check false and onboarding not yet shown, VbeOnboardingActivity opens.
     */
    private void navigateNext() {
        if (isVersionBelowMinimum()) {
            openPromo();
        } else if (needsOnboarding()) {
            openOnboarding();
        } else {
            openMain();
        }
    }

    private void refreshApiToken() {
        disposables.add(apiTokenRepository.execute()
                .doAfterTerminate(this::checkLoginAndProfile)
                .subscribe(this::saveApiToken, StartupActivity::logApiTokenError));
    }

    @NonNull
    @Override
    public NavController getNavController() {
        // This activity hosts no navigation graph, so any caller gets an IllegalStateException.
        throw new IllegalStateException("No nav-controller available in 'StartupActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The settings are needed before super.onCreate(), so they are taken from the entry point
        StartupEntryPoint entryPoint = EntryPointAccessors.fromApplication(this, StartupEntryPoint.class);
        settingsManager = entryPoint.getSettingsStore();
        applyNightMode();

        // installSplashScreen has to run before super.onCreate for the splash theme to be handled.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        // These run after super.onCreate, by which point the context-available listener has
        // injected the fields.
        refreshApiToken();
        logInitialLanguage();
        deepLinkManager.extractDeepLink(getIntent());
        final View contentView = getWindow().getDecorView().getRootView();
        final ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        // skipPreDraw returns false, which cancels every drawing pass. The listener is never
        // removed, so this window's content is never drawn while the activity lives.
        viewTreeObserver.addOnPreDrawListener(StartupActivity::skipPreDraw);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    private static boolean skipPreDraw() {
        return false;
    }

    @Override
    public boolean isNavigationUpEnabled() {
        return false;
    }

    /**
     * Lets onCreate read the settings store from the application component before field injection
     * has run.
     */
    interface StartupEntryPoint {
        SettingsStore getSettingsStore();
    }
}
