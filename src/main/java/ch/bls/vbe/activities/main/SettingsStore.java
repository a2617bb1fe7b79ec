/*
 * Wraps one private SharedPreferences file of display and validation settings, with typed getters
 * and setters keyed by string constants. Each write uses apply(), so the change is visible to
 * readers at once and reaches disk asynchronously. Defaults differ per key: the two devaluation
 * flags default to true, the other flags to false and the promo version to 0.
 */
package ch.bls.vbe.activities.main;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * As a singleton, every injection point shares this one instance and its preferences handle.
 */
@Deprecated
@Singleton
public class SettingsStore {

	private final SharedPreferences preferences;

	@Inject
	public SettingsStore(final Context context) {
		// getPreferencesName is called from the constructor, so a subclass override runs before
		// that subclass's own fields are initialised and must not depend on them.
		this.preferences = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
	}

	public void markOnboardingDisplayed() {
		this.preferences.edit().putBoolean("ONBOARDING_DISPLAYED_ON_STARTUP", true).apply();
	}

	public boolean isDevaluationSoundEnabled() {
		return this.preferences.getBoolean("MFK_DEVALUATION_SOUND", true);
	}

	public boolean isConfirmDevaluation() {
		return this.preferences.getBoolean("CONFIRM_MFK_DEVALUATION", true);
	}

	public void markConnectionFavoriteInfoDisplayed() {
		this.preferences.edit().putBoolean("CONNECTION_FAVORITE_INFO_DISPLAYED", true).apply();
	}

	public void setDevaluationSoundEnabled(final boolean devaluationSoundEnabled) {
		this.preferences.edit().putBoolean("MFK_DEVALUATION_SOUND", devaluationSoundEnabled).apply();
	}

	public void setConfirmDevaluation(final boolean confirmDevaluation) {
		this.preferences.edit().putBoolean("CONFIRM_MFK_DEVALUATION", confirmDevaluation).apply();
	}

	public boolean isOnboardingDisplayedOnStartup() {
		return this.preferences.getBoolean("ONBOARDING_DISPLAYED_ON_STARTUP", false);
	}

	public boolean isDialect() {
		return this.preferences.getBoolean("DIALECT", false);
	}
	
	public void setDialect(final boolean dialect) {
		this.preferences.edit().putBoolean("DIALECT", dialect).apply();
	}

	public void setAgb(final String agb) {
		this.preferences.edit().putString("AGB", agb).apply();
	}

	public boolean isDarkModeEnabled() {
		return this.preferences.getBoolean("DARKMODE_ENABLED", false);
	}

	public void setDarkModeEnabled(final boolean enabled) {
		this.preferences.edit().putBoolean("DARKMODE_ENABLED", enabled).apply();
	}

	public boolean isConnectionFavoriteInfoDisplayed() {
		return this.preferences.getBoolean("CONNECTION_FAVORITE_INFO_DISPLAYED", false);
	}

	/**
	 * Returns 0 until a promo version has been stored.
	 */
	public int getLastDisplayedPromoVersion() {
		return this.preferences.getInt("LAST_DISPLAYED_PROMO_VERSION", 0);
	}

	public void setLastDisplayedPromoVersion(final int displayedPromoVersion) {
		this.preferences.edit().putInt("LAST_DISPLAYED_PROMO_VERSION", displayedPromoVersion).apply();
	}

	/**
	 * Changing this name points the store at a different file, so values saved under the old name
	 * are no longer read.
	 */
	protected String getPreferencesName() {
		return "SETTINGS_DATA";
	}

}
