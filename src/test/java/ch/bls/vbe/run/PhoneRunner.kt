package ch.bls.vbe.run

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Runs each test as a fresh app process on a phone: before the application is created, the content providers of the
 * manifest start (androidx.startup's WorkManager, FirebaseInitProvider), as Android does, and binding a service of
 * the manifest creates and binds it; after the test the
 * process-wide singletons of the libraries and the SDK are dropped, as when the process ends.
 */
class PhoneRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Android's runtime handler for exceptions no thread catches (Crashlytics hands on to it): the app's
        // crash fails the test instead of ending the test process
        crash = null
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("the app crashed (thread ${thread.name}):")
            e.printStackTrace()
            crash = crash ?: e
        }
        installProviders(sandbox, true)
        System.setProperty("robolectric.bindRealServices", "true")
        // The phone's fonts (native graphics) are the native runtime's: its "fonts/" folder, not the app's package of that name
        val thread = Thread.currentThread()
        val loader = thread.contextClassLoader
        val fonts = loader.getResources("fonts/fonts.xml").toList().firstOrNull { it.protocol == "jar" }
            ?.let { java.net.URL(it.toString().removeSuffix("fonts.xml")) }
        thread.contextClassLoader = object : ClassLoader(loader) {
            override fun getResource(name: String) = if (name == "fonts/" && fonts != null) fonts else super.getResource(name)
        }
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            thread.contextClassLoader = loader
        }
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        try {
            super.afterTest(method, bootstrappedMethod)
            crash?.let { throw AssertionError("the app crashed", it) }
        } finally {
            val loader = bootstrappedMethod.declaringClass.classLoader
            fun clear(type: String, vararg fields: String) = fields.forEach {
                loader.loadClass(type).getDeclaredField(it).apply { isAccessible = true }.set(null, null)
            }
            loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null)
            clear("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", "sDelegatedInstance")
            clear("androidx.startup.AppInitializer", "sInstance")
            clear("app.sdk.SdkFactory", "instance")
            clear("app.di2.ZalririxSdkComponentHolder", "zalririxSdkComponent")
        }
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        Thread.setDefaultUncaughtExceptionHandler(null)
        super.finallyAfterTest(method)
        System.clearProperty("robolectric.bindRealServices")
        sandboxes.forEach { installProviders(it, false) }
        sandboxes.clear()
    }

    private val sandboxes = mutableListOf<Sandbox>()

    @Volatile
    private var crash: Throwable? = null

    /** Robolectric installs the manifest's providers only when asked; other tests sharing the sandbox are not. */
    private fun installProviders(sandbox: Sandbox, install: Boolean) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, install)
        if (install) sandboxes += sandbox
    }
}
