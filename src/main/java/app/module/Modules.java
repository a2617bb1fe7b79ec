package app.module;

/**
 * The modules an app part can register.
 */
public final class Modules {
    private Modules() {
    }

    public interface Entry {
    }
}
