package app.di2;

import timesync.DeviceClock;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import sdk.di.SdkModule;

/**
 * Supplies the DeviceClock from SdkModule.wallClock. It needs no other dependency, so get() touches
 * only the module.
 */
public final class ClockFactory implements Provider {
    private final SdkModule module;

    public ClockFactory(SdkModule module) {
        this.module = module;
    }

    @Override
    public DeviceClock get() {
        return ClockFactory.provideClock(this.module);
    }

    public static ClockFactory create(SdkModule module) {
        return new ClockFactory(module);
    }

    public static DeviceClock provideClock(SdkModule module) {
        return Preconditions.checkNotNullFromProvides(module.wallClock());
    }
}
