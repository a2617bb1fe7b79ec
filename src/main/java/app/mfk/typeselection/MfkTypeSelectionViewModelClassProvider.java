package app.mfk.typeselection;

import ei.d_2;

import javax.inject.Provider;

/**
 * A raw Provider; get() yields the String from getViewModelClassName.
 */
public final class MfkTypeSelectionViewModelClassProvider implements Provider {
    public static String getViewModelClassName() {
        return d_2.d(MfkTypeSelectionViewModelClass.getViewModelClassName());
    }

    @Override
    public Object get() {
        return getViewModelClassName();
    }
}
