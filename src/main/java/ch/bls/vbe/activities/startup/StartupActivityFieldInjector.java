/*
 * Static setters, one per injected field of StartupActivity, each assigning the given instance
 * directly to the package-private field. The first parameter is the activity being filled. Setter
 * names follow field names rather than the carried types; for example, setSessionStore takes a
 * GetProfileUseCase.
 */
package ch.bls.vbe.activities.startup;

import app.customeraccount.usecase.ClearSettingsUseCase;
import app.customeraccount.usecase.GetProfileUseCase;
import app.customeraccount.usecase.GetSettingFlagUseCase;
import app.customeraccount.usecase.LogoutUseCase;
import app.customeraccount.usecase.RefreshProfileUseCase;
import app.session.ErrorMappingTokenLoader;
import app.session.TokenSaver;

import ch.bls.vbe.utils.deeplink.DeepLinkManager;

public final class StartupActivityFieldInjector {
  
  /**
   * Plain assignment with no checks: a null argument leaves the field null, and a second call
   * replaces the earlier value.
   */
  public static void setStartupTracker(StartupActivity existingField,
      LogoutUseCase startupTracker) {
    existingField.startupTracker = startupTracker;
  }
  
  public static void setDeepLinkManager(StartupActivity existingField,
      DeepLinkManager deepLinkManager) {
    existingField.deepLinkManager = deepLinkManager;
  }
  
  public static void setSessionStore(StartupActivity existingField,
      GetProfileUseCase sessionStore) {
    existingField.sessionStore = sessionStore;
  }
  
  public static void setLoginChecker(StartupActivity existingField,
      GetSettingFlagUseCase loginChecker) {
    existingField.loginChecker = loginChecker;
  }
  
  public static void setApiTokenRepository(StartupActivity existingField,
      ErrorMappingTokenLoader apiTokenRepository) {
    existingField.apiTokenRepository = apiTokenRepository;
  }
  
  /**
   * apiTokenStore is the TokenSaver that saveApiToken writes each loaded token to.
   */
  public static void setApiTokenStore(StartupActivity existingField, TokenSaver apiTokenStore) {
    existingField.apiTokenStore = apiTokenStore;
  }
  
  /**
   * profileRepository supplies the refresh call that checkLoginAndProfile subscribes to.
   */
  public static void setProfileRepository(StartupActivity existingField,
      RefreshProfileUseCase profileRepository) {
    existingField.profileRepository = profileRepository;
  }
  
  public static void setLocalProfileReplacer(StartupActivity existingField,
      ClearSettingsUseCase localProfileReplacer) {
    existingField.localProfileReplacer = localProfileReplacer;
  }
}
