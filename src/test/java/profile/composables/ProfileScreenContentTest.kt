/*
 * Renders the profile screen content in a Robolectric activity and compares the texts it exposes
 * to semantics with the expected header and rows. The check covers being signed out and being
 * signed in with no profile loaded. texts sets the composable in a fresh activity and idles the
 * main looper so composition runs. It then finds the compose root view by walking the view tree
 * and flattens the unmerged semantics tree depth-first into a list of strings, so the assertions
 * check both content and order.
 */
package profile.composables

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import ch.bls.vbe.utils.compose.BlsTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile tab's start screen: which header and rows show for the sign-in state. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenContentTest {

    /**
     * Every call builds its own activity, so the two tests share no composition; profile stays
     * null and isEnabled stays true.
     */
    private fun texts(isAuthenticated: Boolean): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            BlsTheme(darkTheme = false) {
                ProfileScreenContent(profile = null, isAuthenticated = isAuthenticated, isEnabled = true)
            }
        }
        // Without idling, the composition posted by setContent has not run and the semantics tree
        // would hold no texts yet.
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        // The unmerged tree keeps each text on its own node instead of folding it into a clickable
        // parent.
        return collect(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    /**
     * Pre-order: a node's own texts come before its children's, so the list follows the order of
     * the tree.
     */
    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /**
     * Depth-first search that returns the first view implementing ViewRootForTest, or null when
     * none is found, which the caller's !! turns into a failure.
     */
    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun signedOutShowsLoginAndOnlyAppSettingsAndSupport() {
        assertEquals(
            listOf(
                "Log in to see your personal details, co-travellers, payment methods and orders.",
                "LOG IN", "App settings", "Support",
            ),
            texts(isAuthenticated = false),
        )
    }

    /**
     * Being authenticated while the profile is still null keeps the login header and button and
     * adds the account rows before the app rows.
     */
    @Test
    fun signedInWithoutProfileYetKeepsLoginAndShowsAccountRows() {
        assertEquals(
            listOf(
                "Log in to see your personal details, co-travellers, payment methods and orders.",
                "LOG IN", "Personal details", "Co-travellers", "Payment methods", "Orders", "App settings", "Support",
            ),
            texts(isAuthenticated = true),
        )
    }
}
