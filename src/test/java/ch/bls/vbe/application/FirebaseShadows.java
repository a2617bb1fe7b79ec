package ch.bls.vbe.application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

/**
 * Test stand-ins for Firebase at app start: the build has no google-services setup (no
 * FirebaseInitProvider, no default FirebaseApp), so FirebaseModule's getInstance() calls get an
 * inert instance and nothing reaches Google's servers.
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
                instance = allocate(FirebaseCrashlytics.class);
            }
            return instance;
        }

        @Implementation
        public void recordException(Throwable throwable) {
        }
    }
}
