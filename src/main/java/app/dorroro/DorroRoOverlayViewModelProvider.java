package app.dorroro;

import formatting.ClassNameFormatter;

import javax.inject.Provider;

public final class DorroRoOverlayViewModelProvider implements Provider {
    /**
     * The key is recomputed from the class-name string on every call, including each get().
     */
    public static String getViewModelKey() {
        return ClassNameFormatter.format(DorroRoOverlayViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
