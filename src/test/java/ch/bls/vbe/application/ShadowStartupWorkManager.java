package ch.bls.vbe.application;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for what the app's merged manifest does at process start: androidx.startup's
 * InitializationProvider runs WorkManagerInitializer (default configuration) before
 * Application.onCreate. The plain Robolectric runner does not start the manifest's providers (the
 * start command's PhoneRunner does), so the tests on it initialize WorkManager on first use.
 */
@Implements(WorkManager.class)
public class ShadowStartupWorkManager {
    @Implementation
    public static WorkManager getInstance(Context context) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
        }
        return WorkManagerImpl.getInstance(context);
    }
}
