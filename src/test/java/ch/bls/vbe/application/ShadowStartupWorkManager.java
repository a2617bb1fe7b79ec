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
 * Application.onCreate. This build's manifest does not merge the AAR manifests, and declaring the
 * provider there would give every test a WorkManager (SdkJobsTest sets up a test one), so the app
 * start test initializes it on first use.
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
