package app.journey.detail;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JourneyDetailViewModelKey implements Provider<String> {
	/**
	 * Key is the view model class name, checked non-null, and get returns the same
	 * value.
	 */
	public static String getViewModelKey() {
		return Preconditions.checkNotNullFromProvides(JourneyDetailViewModelName.getJourneyDetailViewModelName());
	}

	// Provides the view model key through the Provider contract.
	@Override
	public String get() {
		return getViewModelKey();
	}
}
