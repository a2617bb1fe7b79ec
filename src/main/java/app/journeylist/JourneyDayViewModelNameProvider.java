package app.journeylist;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JourneyDayViewModelNameProvider implements Provider<String> {
    /**
     * Passes the constant through checkNotNullFromProvides on every call; nothing is cached.
     */
    public static String getViewModelClassName() {
        return Preconditions.checkNotNullFromProvides(JourneyDayViewModelName.viewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelClassName();
    }
}
