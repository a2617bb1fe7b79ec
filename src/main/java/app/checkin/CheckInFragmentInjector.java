/*
 * Lets the fragment component inject a CheckInFragment's members, as
 * CheckInHiltFragment.injectFragment does.
 */
package app.checkin;

import ch.bls.vbe.features.zalririx.checkin.CheckInFragment;

public interface CheckInFragmentInjector {
    void inject(CheckInFragment fragment);
}
