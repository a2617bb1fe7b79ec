package app.calsara;

import androidx.annotation.NonNull;

import keys.ClassNameFormatter;

import javax.inject.Provider;

public final class CalsaRaMobileCardViewModelNameProvider implements Provider<String> {

    @NonNull
    public static String getViewModelName() {
        return ClassNameFormatter.format(CalsaRaMobileCardViewModelNames.getViewModelClassName());
    }

    @Override
    public String get() {
        return getViewModelName();
    }
}
