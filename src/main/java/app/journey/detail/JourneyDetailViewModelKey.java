package app.journey.detail;

import providers.ClassNameFormatter;

import javax.inject.Provider;

public final class JourneyDetailViewModelKey implements Provider {
	/**
	 * Key is the view model class name run through ClassNameFormatter, and get returns the same
	 * value.
	 */
	public static String getViewModelKey() {
		return ClassNameFormatter.format(JourneyDetailViewModelName.getJourneyDetailViewModelName());
	}

	// Provides the view model key through the Provider contract.
	@Override
	public String get() {
		return getViewModelKey();
	}
}
