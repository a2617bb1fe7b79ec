package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ch.bls.vbe.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every view binding inflates its layout under the app theme and finds each view it binds: bind()
 * throws on the first id it cannot find, and every public field it fills must be set.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflationTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_VBE)
    private val inflater = LayoutInflater.from(context)

    @Test
    fun everyBindingFindsAllItsViews() {
        val allClasses = bindingClasses("app.ui.binding") +
            listOf(databinding.AuthenticationOverlayBinding::class.java, databinding.StateReasonOverlayBinding::class.java)
        // CalsaRaMobileBinding is left out: its CalsaRaMobileView needs an activity context and the CalsaRa
        // Mobile client set up at app start, and creating that client here leaves static state behind that
        // breaks the mobile-card tests sharing the sandbox.
        // ActivityPromoBinding, ActivityVbeOnboardingBinding, ActivityControlTicketBinding and ZalririxOnboardingBinding are left out too: their host view names a
        // NavHostFragment, which only an activity's fragment manager can create.
        val classes = allClasses.filter { it.simpleName !in setOf("CalsaRaMobileBinding", "ActivityPromoBinding", "ActivityVbeOnboardingBinding", "ActivityControlTicketBinding",
            "ZalririxOnboardingBinding") }
        assertTrue("bindings found: ${classes.size}", classes.size >= 110)
        val failures = classes.mapNotNull { cls ->
            try {
                val binding = inflate(cls)
                cls.fields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
                    assertNotNull("${cls.simpleName}.${it.name}", it.get(binding))
                }
                null
            } catch (e: Throwable) {
                val cause = (e as? InvocationTargetException)?.targetException ?: e
                "${cls.simpleName}: $cause"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }

    private fun inflate(cls: Class<*>): Any {
        val parent = FrameLayout(context)
        cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 1 }
            ?.let { return it.invoke(null, inflater) }
        cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 3 }
            ?.let { return it.invoke(null, inflater, parent, false) }
        // merge layouts: inflated into the parent, which bind() then runs on
        cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 2 }
            ?.let { return it.invoke(null, inflater, parent) }
        // bindings of included layouts have only bind(View): their layout is named after the class
        val name = cls.simpleName.removeSuffix("Binding")
            .replace(Regex("(?<!^)(?=[A-Z])"), "_").lowercase()
        val layout = context.resources.getIdentifier(name, "layout", context.packageName)
        assertTrue("layout $name for ${cls.simpleName}", layout != 0)
        val root = inflater.inflate(layout, parent, false)
        return cls.getMethod("bind", View::class.java).invoke(null, root)
    }

    private fun bindingClasses(pkg: String): List<Class<*>> {
        // main classes and test classes both have this package: list every directory of it
        val dirs = javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList()
            .filter { it.protocol == "file" }.map { File(it.toURI()) }
        return dirs.flatMap { it.listFiles()!!.toList() }.map { it.name }
            .filter { it.endsWith("Binding.class") || it.endsWith("Binding2.class") }
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .sortedBy { it.simpleName }
    }
}
