package ch.bls.vbe.domain;

public final class R {
    private R() {
        // Utility class, prevent instantiation
    }
}
