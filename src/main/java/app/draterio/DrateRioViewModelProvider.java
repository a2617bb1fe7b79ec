package app.draterio;

import formatting.ClassNameFormatter;

import javax.inject.Provider;

public final class DrateRioViewModelProvider implements Provider {
    /**
     * The key is rebuilt from the class-name string on every call, including get().
     */
    public static String getViewModelKey() {
        return ClassNameFormatter.format(DrateRioViewModelName.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelKey();
    }
}
