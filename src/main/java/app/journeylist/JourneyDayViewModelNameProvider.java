package app.journeylist;

import ei.d_2;

import javax.inject.Provider;

public final class JourneyDayViewModelNameProvider implements Provider<String> {
    /**
     * Passes the constant through d_2.d on every call; nothing is cached.
     */
    public static String getViewModelClassName() {
        return d_2.d(JourneyDayViewModelName.viewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelClassName();
    }
}
