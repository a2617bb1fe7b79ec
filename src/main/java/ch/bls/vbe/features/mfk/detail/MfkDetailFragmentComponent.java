/*
 * Declares a single inject method that takes an MfkDetailFragment, through which a component
 * populates that fragment.
 */
package ch.bls.vbe.features.mfk.detail;

public interface MfkDetailFragmentComponent {
    void inject(MfkDetailFragment fragment);
}
