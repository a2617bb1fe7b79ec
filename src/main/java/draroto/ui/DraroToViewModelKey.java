package draroto.ui;

import ei.d_2;

import javax.inject.Provider;

public final class DraroToViewModelKey implements Provider {
    public static String viewModelKey() {
        // Derived anew from the class name on every call.
        return d_2.d(DraroToViewModelName.viewModelName());
    }

    @Override
    public String get() {
        return viewModelKey();
    }
}
