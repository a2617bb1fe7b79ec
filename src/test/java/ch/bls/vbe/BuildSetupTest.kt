package ch.bls.vbe

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The aapt-made resource table and R reach Robolectric as the build wires them. */
@RunWith(RobolectricTestRunner::class)
class BuildSetupTest {
    @Test
    fun appResourcesLoadThroughGeneratedR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("ch.bls.vbe", context.packageName)
        assertEquals("VBE", context.getString(R.string.app_name))
    }
}
