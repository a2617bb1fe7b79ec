package ch.bls.vbe.application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

/**
 * Test stand-ins for Firebase at app start in tests on the plain Robolectric runner, which does not
 * start the manifest's providers (so no FirebaseInitProvider, no default FirebaseApp):
 * FirebaseModule's getInstance() calls get an inert instance. Tests through the start command's
 * PhoneRunner start the real FirebaseApp instead.
 */
public final class FirebaseShadows {
    private FirebaseShadows() {
    }

    /** An instance without running its constructor (as the ShopTest does for Crashlytics). */
    static <T> T allocate(Class<T> type) {
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(FirebaseMessaging.class)
    public static class ShadowFirebaseMessaging {
        private static FirebaseMessaging instance;

        @Implementation
        public static synchronized FirebaseMessaging getInstance() {
            if (instance == null) {
                instance = allocate(FirebaseMessaging.class);
            }
            return instance;
        }
    }

    @Implements(FirebaseCrashlytics.class)
    public static class ShadowFirebaseCrashlytics {
        private static FirebaseCrashlytics instance;

        @Implementation
        public static synchronized FirebaseCrashlytics getInstance() {
            if (instance == null) {
                // Built through Robolectric so that this shadow is attached and recordException lands here
                instance = Shadow.newInstance(FirebaseCrashlytics.class, new Class<?>[] {CrashlyticsCore.class},
                        new Object[] {null});
            }
            return instance;
        }

        @Implementation
        protected void __constructor__(CrashlyticsCore core) {
        }

        @Implementation
        public void recordException(Throwable throwable) {
        }
    }
}
