package ch.bls.vbe.features.onboarding.zalririx;

public interface ZalririxBradeTecFragmentComponent {
    /**
     * Single entry point for filling a ZalririxBradeTecFragment's injected members.
     */
    void inject(ZalririxBradeTecFragment fragment);
}
