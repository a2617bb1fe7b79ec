/*
 * Supplies the station list view model's class name as a String; get delegates to the static
 * method, whose null check always passes on the constant.
 */
package app.stationlist;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StationListViewModelProvider implements Provider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(StationListViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
