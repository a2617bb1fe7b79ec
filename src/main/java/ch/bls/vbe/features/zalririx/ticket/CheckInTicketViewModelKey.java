/*
 * Provider whose value is CheckInTicketViewModelClass's class-name string. The value passes
 * through checkNotNullFromProvides, which throws NullPointerException on null. get() and the
 * static method return the same value.
 */
package ch.bls.vbe.features.zalririx.ticket;

import androidx.annotation.NonNull;

import javax.inject.Provider;

public final class CheckInTicketViewModelKey implements Provider<String> {

    @Override
    public String get() {
        return getViewModelKey();
    }

    @NonNull
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(CheckInTicketViewModelClass.getViewModelClassName());
    }
}
