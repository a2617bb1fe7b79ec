package ch.bls.vbe.run

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Drives the app as a phone user does and says what the screen shows after each step.
 *
 * Steps (one string each):
 *   tap TEXT | tap #handle             a text (views and Compose), a content description or a handle, once it takes
 *                                      the tap (a control drawn over a field takes it); a disabled
 *                                      control fails the step; items of popup menus, dropdowns and dialog lists are
 *                                      taken; what is further down a list or sheet is scrolled to
 *   scroll down | scroll up            swipes the screen's list (or page, or opens a bottom sheet fully)
 *   type FIELD=TEXT                    FIELD: #view_id, or the field's text, hint or label; TEXT as given, spaces included
 *   back                               the back key
 *   close                              closes the app from the recent apps (its activities end)
 *   start                              taps the app's icon on the home screen
 *   open URI                           a deep link (VIEW intent as the system sends it)
 *   wait SECONDS                       time passes (that long; the system's time tick comes each minute)
 *   allow | deny                       answers the pending permission request (its dialog only pauses the screen;
 *                                      `back` closes the dialog and leaves the request to these)
 *   position LAT,LON                   the device's position (location manager and fused provider)
 *   location on | location off         the user switches the phone's location on or off (it is on from the start)
 *   push KEY=VALUE,KEY=VALUE           a push message with this data arrives
 *   push-token TOKEN                   the push service hands the app a new token
 *   smart-stop                         the tracking replacement finds the traveller left the vehicle: it plans the
 *                                      running tracker's smart stop and its push arrives
 *   notification TEXT[/ACTION]         taps a posted notification (or one of its actions) by its title or text
 *   follow [EMAIL]                     the browser or custom tab follows the page the app opened (redirects included);
 *                                      a page with a form sends it, with EMAIL in its e-mail field where given
 *                                      (the login stand-in's sign-in page: that user, else the first)
 *   swipe TEXT|#view_id left|right     a finger drags across it to that side (a row swiped away, the check-in slide control)
 *   date YYYY-MM-DD                    sets the date of the date picker that shows (waiting a moment for it; its OK or
 *                                      Done is tapped after)
 *   time HH:MM                         sets the open time picker, or taps that time in the list of times (scrolled to it)
 *   sms [NUMBER]                       the last SMS sent to the phone's number arrives (SMS User Consent, consent given)
 * A step that cannot be done throws [StepFailed].
 *
 * Handles (`#handle`): a view's id, else the name of its icon (a drawable, or a Compose icon such as `MoreVert`),
 * else a Compose node's test tag or role (`switch`), else `icon`; where several on the screen share one, the later
 * ones are `#name[2]`, `#name[3]`, ... The print adds a control's state: (on)/(off), (selected), (disabled).
 */
class AppDriver(private val out: (String) -> Unit = ::println) {

    class StepFailed(message: String) : AssertionError(message)

    private sealed class Entry
    private class Screen(val controller: ActivityController<out Activity>, val intent: Intent, val caller: Activity?,
                         val forResult: Boolean) : Entry() {
        val activity: Activity get() = controller.get()
        var resumed = true
        /** The system's permission dialog is on top of the screen (which is paused, not stopped). */
        var asking: Intent? = null
    }
    private class Outside(val intent: Intent) : Entry()

    private val stack = mutableListOf<Entry>()
    private val services = mutableListOf<Service>()
    private var answeredPermission: Any? = null
    private var clock = System.currentTimeMillis()
    private var minute = clock / 60_000

    init {
        // The display draws a frame a frame's time after the app asks for one, as the clock passes (by default
        // Robolectric draws it at once and moves its clock on: an animation that never ends, such as a loading
        // spinner, then keeps the main looper from ever being idle)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        // The phone's location is on (GPS and network), as a phone comes; `position` gives the fix
        locationOn(true)
        // The app runs in its main process, named after its package (Robolectric names none: WorkManager takes it for
        // another process of the app and leaves the work to the main one)
        app.applicationInfo.processName = app.packageName
        org.robolectric.shadows.ShadowApplication.setProcessName(app.packageName)
        // The phone's mobile network reaches the internet (Robolectric's has only its transport: WorkManager takes a
        // network without a validated internet connection for none, and its work that needs one never runs)
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        connectivity.getNetworkCapabilities(connectivity.activeNetwork)?.let { shadowOf(it) }?.apply {
            addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
    }
    private val pages = WebPages(out)

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The activity on top, if the top is the app's. */
    val activity: Activity? get() = (stack.lastOrNull() as? Screen)?.activity

    /** The fragments on screen in the top activity (dialogs included), as [describe] lists them. */
    fun fragments(): List<Fragment> = (activity as? FragmentActivity)?.let { fragments(it.supportFragmentManager) }.orEmpty()

    /** What the app opened outside itself (browser, store), if that is on top. */
    val outside: Intent? get() = (stack.lastOrNull() as? Outside)?.intent

    /** Starts the app from its launcher, as the home screen does. */
    fun start() {
        launch(launcher(), false)
        settle()
        report("start")
    }

    private fun launcher(): Intent = (app.packageManager.getLaunchIntentForPackage(app.packageName)
        ?: throw StepFailed("the app has no launcher activity")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Runs one step and prints the screen after it. */
    fun step(step: String) {
        val (verb, rest) = step.trim().let { s -> s.substringBefore(' ') to s.substringAfter(' ', "").trim() }
        when (verb) {
            "tap" -> tap(rest)
            "scroll" -> scroll(rest)
            "type" -> type(rest.substringBefore('=').trim(), step.substringAfter('=', ""))
            "back" -> back()
            "close" -> close()
            "start" -> launch(launcher(), false)
            "open" -> open(rest)
            "wait" -> pass(Duration.ofMillis((rest.toDouble() * 1000).toLong()))
            "allow", "deny" -> answerPermission(verb == "allow")
            "position" -> position(rest)
            "location" -> locationOn(when (rest) { "on" -> true; "off" -> false; else -> throw StepFailed("location on or location off, not \"$rest\"") })
            "push" -> push(rest)
            "push-token" -> newPushToken(rest)
            "smart-stop" -> smartStop()
            "notification" -> notification(rest.substringBefore('/').trim(), rest.substringAfter('/', "").trim())
            "follow" -> followPage(rest)
            "swipe" -> swipe(rest.substringBeforeLast(' ').trim(), rest.substringAfterLast(' '))
            "date" -> date(rest)
            "time" -> time(rest)
            "sms" -> sms(rest)
            else -> throw StepFailed("unknown step: $step")
        }
        settle()
        report(step)
    }

    // --- following what the app opens ------------------------------------------------------------------------

    private fun resolve(intent: Intent): ActivityInfo? {
        intent.component?.let { c ->
            return runCatching { app.packageManager.getActivityInfo(c, 0) }.getOrNull()
        }
        return app.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .firstOrNull { it.activityInfo.packageName == app.packageName }?.activityInfo
    }

    private fun launch(intent: Intent, forResult: Boolean) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            (stack.lastOrNull() as? Screen)?.let { s -> if (s.resumed) s.controller.pause(); s.resumed = false; s.asking = intent }
            return
        }
        val info = resolve(intent)
        if (info == null) {
            (stack.lastOrNull() as? Screen)?.takeIf { it.resumed }?.let { it.controller.pause().stop(); it.resumed = false }
            stack += Outside(intent)
            return
        }
        val screens = stack.filterIsInstance<Screen>()
        val top = stack.lastOrNull() as? Screen
        val singleTop = info.launchMode != ActivityInfo.LAUNCH_MULTIPLE ||
            intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        if (top != null && top.activity.javaClass.name == info.name && singleTop) {
            top.controller.newIntent(intent)
            resumeTop()
            return
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) screens.forEach { it.activity.finish() }
        else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val existing = screens.lastOrNull { it.activity.javaClass.name == info.name }
            if (existing != null) {
                stack.subList(stack.indexOf(existing) + 1, stack.size).forEach { (it as? Screen)?.activity?.finish() }
                if (singleTop) {
                    existing.controller.newIntent(intent)
                    return
                }
                existing.activity.finish()
            }
        }
        top?.takeIf { it.resumed && !it.activity.isFinishing }?.let { it.controller.pause().stop(); it.resumed = false }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name, true, javaClass.classLoader) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent)
        stack += Screen(controller, intent, top?.activity, forResult)
        controller.setup()
    }

    /** Follows the activities and services the app started, and the activities that finished. */
    private fun follow(): Boolean {
        var changed = false
        val instrumentation = shadowOf(app)
        val started = generateSequence { instrumentation.nextStartedActivity }.toList().reversed()
        val anyActivity = stack.filterIsInstance<Screen>().lastOrNull()?.activity
        val forResult = if (anyActivity == null) emptyList()
            else generateSequence { shadowOf(anyActivity).nextStartedActivityForResult }.map { it.intent }.toList()
        for (intent in started) {
            launch(intent, forResult.any { it === intent })
            changed = true
        }
        generateSequence { instrumentation.nextStartedService }.toList().reversed().forEach { intent ->
            val info = intent.component?.let { runCatching { app.packageManager.getServiceInfo(it, 0) }.getOrNull() }
                ?: app.packageManager.queryIntentServices(intent, 0).firstOrNull { it.serviceInfo.packageName == app.packageName }?.serviceInfo
            if (info != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(info.name, true, javaClass.classLoader) as Class<Service>
                val service = services.firstOrNull { it.javaClass == type }
                    ?: Robolectric.buildService(type, intent).create().get().also { services += it }
                service.onStartCommand(intent, 0, services.size)
                changed = true
            }
        }
        for (entry in stack.toList()) {
            if (entry !is Screen || !entry.activity.isFinishing) continue
            val wasTop = stack.last() === entry
            stack.remove(entry)
            if (entry.resumed) entry.controller.pause()
            entry.controller.stop().destroy()
            if (entry.forResult && entry.caller != null) {
                val result = shadowOf(entry.activity)
                shadowOf(entry.caller).receiveResult(entry.intent, result.resultCode, result.resultIntent)
            }
            if (wasTop) resumeTop()
            changed = true
        }
        if (pages.loadAll(windows())) changed = true
        return changed
    }

    private fun resumeTop() {
        val top = stack.lastOrNull() as? Screen ?: return
        if (!top.resumed) {
            top.controller.restart().resume()
            top.resumed = true
        }
    }

    /** Lets the app run until its screen stays the same for a moment (at most a few seconds), as time passes. */
    fun settle(maxMillis: Long = 12_000, quietMillis: Long = 700) {
        val begin = System.currentTimeMillis()
        var last = ""
        var since = begin
        while (true) {
            runMainLooper()
            if (follow()) {
                since = System.currentTimeMillis()
                continue
            }
            val now = System.currentTimeMillis()
            val shown = describe()
            if (shown != last) {
                last = shown
                since = now
            } else if (now - since >= quietMillis) return
            if (now - begin > maxMillis) return
            waitOnMainThread(25)
        }
    }

    /**
     * The main thread waits as a phone's idle one does: what another thread posts to it meanwhile (the payment
     * library's progress dialog) wakes it at once, not only after the wait.
     */
    private fun waitOnMainThread(millis: Long) =
        (shadowOf(Looper.getMainLooper()) as org.robolectric.shadows.ShadowPausedLooper).poll(millis.coerceAtLeast(1))

    /** The main thread runs what is due; its clock keeps pace with the time that passed. */
    private fun runMainLooper() {
        val now = System.currentTimeMillis()
        val passed = (now - clock).coerceAtLeast(0)
        clock = now
        val looper = shadowOf(Looper.getMainLooper())
        if (passed > 0) looper.idleFor(Duration.ofMillis(passed)) else looper.idle()
        // The system's time tick at each new minute of the clock (the app's TimeTickMonitor listens for it)
        if (now / 60_000 != minute) {
            minute = now / 60_000
            app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        }
        // The screen draws its frame (Robolectric has no surface to draw on): scrolls and animations that advance
        // while drawing go on as on a phone
        windows().forEach { root -> runCatching { root.draw(canvas) } }
    }

    private val canvas = android.graphics.Canvas()

    /** Time passes as on a phone: the app's clock (the wall clock) and its main looper's go on together. */
    private fun pass(time: Duration) {
        val end = System.currentTimeMillis() + time.toMillis()
        while (System.currentTimeMillis() < end) {
            runMainLooper()
            follow()
            waitOnMainThread(minOf(25, end - System.currentTimeMillis()))
        }
    }

    // --- what the screen shows -----------------------------------------------------------------------------

    private class Item(val label: String, var id: String?, val field: Boolean, val tappable: Boolean,
                       val view: View?, val node: SemanticsNode?, val hint: String? = null, val state: String = "")

    /** The windows of the top activity, the topmost last (its content, dialogs, popups). */
    private fun windows(): List<View> {
        val top = activity ?: return emptyList()
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
        return views.filter { root -> root.isAttachedToWindow && root.visibility == View.VISIBLE && owner(root.context) === top }
            .ifEmpty { listOf(top.window.decorView) }
    }

    private fun owner(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> owner(context.baseContext)
        else -> null
    }

    private fun items(root: View, inWindow: Boolean = true): List<Item> {
        val found = mutableListOf<Item>()
        fun visit(v: View) {
            // Robolectric's WebView has no size: the page it shows is listed while the WebView is shown
            if (v is android.webkit.WebView && v.isShown) return run { found += Item(pages.text(v), null, false, false, v, null) }
            if (if (inWindow) !v.isShown || !onScreen(v) else v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            if (v is RootForTest) {
                visitNode(v.semanticsOwner.rootSemanticsNode, found)
            }
            val before = found.size
            when {
                v is EditText -> found += Item(v.text.toString(), id, true, true, v, null, v.hint?.toString(), state(v))
                v is TextView && !v.text.isNullOrBlank() ->
                    found += Item(v.text.toString(), id, false, clickTarget(v) != null || listRow(v) != null, v, null, state = state(v))
                !v.contentDescription.isNullOrBlank() -> found += Item(v.contentDescription.toString(), id, false, clickTarget(v) != null, v, null, state = state(v))
                (v.isClickable && v.hasOnClickListeners() || checkable(v)) && v !is ViewGroup ->
                    found += Item("", id ?: iconName(v), false, true, v, null, state = state(v))
                image(v) != null -> found += Item("", id, false, false, v, null)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
            // A tappable container that shows no word (an icon in a frame)
            if (v is ViewGroup && found.size == before && (v.isClickable && v.hasOnClickListeners() || checkable(v))) {
                found += Item("", id ?: "icon", false, true, v, null, state = state(v))
            }
        }
        visit(root)
        return handles(found)
    }

    /** Handles that several items share get the item's place among them: `#overflow`, `#overflow[2]`, ... */
    private fun handles(found: List<Item>): List<Item> {
        val seen = mutableMapOf<String, Int>()
        found.forEach { item -> item.id?.let { id -> val n = seen.merge(id, 1, Int::plus)!!; if (n > 1) item.id = "$id[$n]" } }
        return found
    }

    /** The view shows on screen; an icon of no size (its drawable not set) counts where its parent shows it. */
    private fun onScreen(v: View): Boolean {
        val r = android.graphics.Rect()
        if (v.getGlobalVisibleRect(r)) return true
        if (v.width > 0 && v.height > 0) return false
        if ((v.parent as? View)?.getGlobalVisibleRect(r) != true) return false
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return at[0] in r.left..r.right && at[1] in r.top..r.bottom
    }

    /** A view that keeps an on/off state (switch, checkbox, radio, checkable button or chip). */
    private fun checkable(v: View) = v is android.widget.Checkable &&
        runCatching { v.javaClass.getMethod("isCheckable").invoke(v) as Boolean }.getOrDefault(true)

    /** What a user sees of a control's state: on/off, selected, disabled. */
    private fun state(v: View): String = listOfNotNull(
        if (checkable(v)) (if ((v as android.widget.Checkable).isChecked) "on" else "off") else null,
        "selected".takeIf { v.isSelected && listRow(v) == null },
        "disabled".takeIf { (clickTarget(v) ?: v.takeIf { v is EditText })?.isEnabled == false },
    ).joinToString(", ")

    /** A picture the app made (a code, a photo: a bitmap of no resource) that an ImageView shows, with its size; else
     *  the drawable's name that an ImageView of an id shows and no tap takes (a placeholder in a picture's place). */
    private fun image(v: View): String? = (v as? android.widget.ImageView)?.drawable?.let {
        if ((it is android.graphics.drawable.BitmapDrawable || it is androidx.core.graphics.drawable.RoundedBitmapDrawable) && shadowOf(it).createdFromResId <= 0) "image ${v.width}x${v.height}"
        else if (v.id != View.NO_ID && !v.isClickable) iconName(v)?.let { name -> "icon $name" } else null
    }

    /** The name of the drawable an icon shows (ImageView), where it came from a resource. */
    private fun iconName(v: View): String? = (v as? android.widget.ImageView)?.drawable
        ?.let { shadowOf(it).createdFromResId }?.takeIf { it > 0 }
        ?.let { runCatching { v.resources.getResourceEntryName(it) }.getOrNull() }

    /** The layout under a Compose node (its icons and parts carry no semantics of their own), a few levels deep. */
    private fun layouts(node: SemanticsNode): Sequence<androidx.compose.ui.layout.LayoutInfo> {
        fun visit(layout: androidx.compose.ui.layout.LayoutInfo, depth: Int): Sequence<androidx.compose.ui.layout.LayoutInfo> = sequence {
            yield(layout)
            if (depth >= 6) return@sequence
            val children = layout.javaClass.methods.firstOrNull { it.name.startsWith("getChildren") && it.parameterCount == 0 }
                ?.let { runCatching { it.invoke(layout) as List<*> }.getOrNull() }.orEmpty()
            children.filterIsInstance<androidx.compose.ui.layout.LayoutInfo>().forEach { yieldAll(visit(it, depth + 1)) }
        }
        return visit(node.layoutInfo, 0)
    }

    private fun fieldValues(o: Any): List<Any?> = o.javaClass.declaredFields
        .map { f -> runCatching { f.apply { isAccessible = true }.get(o) }.getOrNull() }

    /** The name of the vector icon a Compose node draws (`Icons.Default.MoreVert`: "MoreVert"). */
    private fun iconName(node: SemanticsNode): String? = runCatching {
        layouts(node).flatMap { it.getModifierInfo() }.flatMap { fieldValues(it.modifier) }
            .filterIsInstance<androidx.compose.ui.graphics.vector.VectorPainter>()
            .mapNotNull { p -> runCatching { p.javaClass.getMethod("getName\$ui_release").invoke(p) as String }.getOrNull() }
            .firstOrNull { it.isNotBlank() }?.substringAfterLast('.')
    }.getOrNull()

    /**
     * A Material switch that only shows a state (no onCheckedChange, so no semantics of its own): on where its thumb
     * is moved from the start.
     */
    private fun switchState(node: SemanticsNode): String? = runCatching {
        layouts(node).firstOrNull { layout ->
            layout.getModifierInfo().any { info -> info.modifier.javaClass.simpleName == "OffsetPxElement" && fieldValues(info.modifier).any { it?.javaClass?.name?.matches(Regex("androidx\\.compose\\.material3?\\.SwitchKt.*")) == true } }
        }?.let { thumb -> if (thumb.coordinates.positionInParent().x > 1f) "on" else "off" }
    }.getOrNull()

    private fun visitNode(node: SemanticsNode, found: MutableList<Item>) {
        val config = node.config
        val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val description = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        val editable = config.getOrNull(SemanticsProperties.EditableText)?.text
        val tag = config.getOrNull(SemanticsProperties.TestTag)
        val field = config.contains(SemanticsActions.SetText)
        val tappable = config.contains(SemanticsActions.OnClick)
        val label = editable ?: text ?: description
        val state = listOfNotNull(
            config.getOrNull(SemanticsProperties.ToggleableState)?.let { if (it == ToggleableState.On) "on" else "off" }
                ?: if (tappable && text != null) switchState(node) else null,
            "selected".takeIf { config.getOrNull(SemanticsProperties.Selected) == true },
            "disabled".takeIf { config.contains(SemanticsProperties.Disabled) },
        ).joinToString(", ")
        if (label != null || field || tappable) {
            found += Item(label ?: "", tag ?: if (label == null && !field) iconName(node)
                ?: config.getOrNull(SemanticsProperties.Role)?.toString()?.lowercase() ?: "icon" else null, field, tappable,
                null, node, if (field) text ?: description else null, state)
        }
        node.children.forEach { visitNode(it, found) }
    }

    /** The view a tap on [v] lands on: itself or the nearest ancestor that listens, else a listening child (enabled or not). */
    private fun clickTarget(v: View): View? {
        var p: View? = v
        while (p != null) {
            // A spinner (dropdown) opens its list on the tap itself
            if (p.isClickable && p.hasOnClickListeners() || p is android.widget.Spinner) return p
            p = p.parent as? View
        }
        fun down(x: View): View? = if (x.isClickable && x.hasOnClickListeners()) x
            else (x as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { down(g.getChildAt(it)) } }
        return down(v) ?: v.takeIf { it.isClickable }
    }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.filter { it.isAdded && !it.isHidden }
        .flatMap { f ->
            val children = fragments(f.childFragmentManager)
            val onScreen = f.isVisible && f.view?.getGlobalVisibleRect(android.graphics.Rect()) != false
            if (f is DialogFragment || (onScreen && children.isEmpty())) listOf(f) + children else children
        }

    /** What the screen shows, as printed after each step. */
    fun describe(): String {
        val entry = stack.lastOrNull() ?: return "no screen (the app is closed)"
        if (entry is Outside) {
            return "outside the app: ${entry.intent.action ?: ""} ${entry.intent.dataString ?: entry.intent}${entry.intent.type?.let { " ($it)" } ?: ""}" +
                "${document(entry.intent)}\n" +
                "  (a browser or another app; `follow` follows a page, `back` returns)"
        }
        val top = (entry as Screen).activity
        val sb = StringBuilder("activity: ${top.javaClass.name}\n")
        (top as? FragmentActivity)?.let { fragments(it.supportFragmentManager) }?.forEach { f ->
            sb.append(if (f is DialogFragment) "  dialog: " else "  fragment: ").append(f.javaClass.name).append('\n')
        }
        val roots = windows()
        val shownDialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        val topRoot = roots.last()
        shownDialogs.firstOrNull { it.window?.decorView === topRoot }?.let { sb.append("  dialog on top: ${it.javaClass.name}\n") }
        if (topRoot !== top.window.decorView && shownDialogs.none { it.window?.decorView === topRoot }) {
            sb.append("  window on top: ${topRoot.javaClass.simpleName}\n")
        }
        for (item in items(topRoot)) {
            sb.append("    ")
            if (item.field) sb.append("[field] ") else if (item.tappable) sb.append("[tap] ")
            val image = item.view?.let(::image)?.also { sb.append('[').append(it).append("] ") }
            item.id?.let { sb.append('#').append(it).append(' ') }
            if (image == null || item.label.isNotEmpty()) sb.append('"').append(item.label.replace('\n', ' ')).append('"') else sb.setLength(sb.length - 1)
            item.hint?.takeIf { it.isNotBlank() }?.let { sb.append(" (hint \"").append(it).append("\")") }
            if (item.state.isNotEmpty()) sb.append(" (").append(item.state).append(')')
            sb.append('\n')
        }
        shadowOf(top).lastRequestedPermission?.takeIf { it !== answeredPermission }?.let {
            sb.append(if (entry.asking != null) "  permission dialog on top: " else "  permission request: ")
                .append(it.requestedPermissions.joinToString()).append('\n')
        }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        for (n in notifications) {
            val title = n.extras.getCharSequence("android.title")
            val text = n.extras.getCharSequence("android.text") ?: ""
            val shown = notificationView(n)?.let { items(it, inWindow = false) }.orEmpty()
            val actions = (n.actions?.map { it.title.toString() }.orEmpty() + shown.filter { it.tappable }.map { it.label })
                .filter { it.isNotBlank() }
            val texts = shown.filter { !it.tappable }.joinToString("") { " \"${it.label}\"" }
            sb.append("  notification: \"$title\" \"$text\"$texts")
            if (actions.isNotEmpty()) sb.append(actions.joinToString(prefix = " actions: ") { "\"$it\"" })
            sb.append('\n')
        }
        return sb.toString().trimEnd()
    }

    /** A document of the phone that the app hands to another app (a saved PDF): its name and size, as a viewer shows them. */
    private fun document(intent: Intent): String = intent.data?.takeIf { it.scheme == "content" }?.let { uri ->
        runCatching {
            val name = app.contentResolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null }
            val size = app.contentResolver.openInputStream(uri)?.use { it.readBytes().size }
            ": \"$name\", $size bytes"
        }.getOrNull()
    }.orEmpty()

    private fun report(step: String) = out("== $step\n${describe()}\n")

    // --- steps -------------------------------------------------------------------------------------------------

    /**
     * What the app is still loading shows a moment later: a step waits a few seconds for it, as a user does. To tap
     * ([tapping]), a user waits for what takes the tap (a sentence that only names it is no match until the end).
     */
    private fun find(what: String, fieldsOnly: Boolean = false, tapping: Boolean = false, until: Long = System.currentTimeMillis() + 10_000): Item {
        if (asking() != null) throw StepFailed("the permission dialog is on top: `allow` or `deny` answers it")
        var scrolled = false
        while (true) {
            val root = windows().lastOrNull() ?: throw StepFailed("no screen of the app is shown")
            match(root, what.removeSuffix("[1]"), fieldsOnly, tapping)?.let { return it }
            // Not shown after a moment: it may be further down a list or sheet
            if (!scrolled && until - System.currentTimeMillis() < 8_000) {
                scrolled = true
                scrolledTo(what.removeSuffix("[1]"), fieldsOnly, tapping)?.let { return it }
            }
            if (System.currentTimeMillis() >= until && tapping) match(root, what.removeSuffix("[1]"), fieldsOnly)?.let { return it }
            if (System.currentTimeMillis() >= until) throw StepFailed("no ${if (fieldsOnly) "field" else "text or view"} \"$what\" on the screen")
            settle(maxMillis = 200, quietMillis = 0)
        }
    }

    private fun match(root: View, what: String, fieldsOnly: Boolean, tapping: Boolean = false): Item? {
        val all = items(root).filter { (!fieldsOnly || it.field) && (!tapping || it.tappable) }
        return if (what.startsWith("#")) all.firstOrNull { it.id == what.substring(1) }
            ?: findById(root, what.substring(1))?.let { Item("", what.substring(1), it is EditText, true, it, null) }
        else all.firstOrNull { it.label.trim() == what } ?: all.firstOrNull { it.hint?.trim() == what }
            ?: all.firstOrNull { it.label.trim().equals(what, true) }
            ?: all.firstOrNull { it.label.contains(what, true) || it.hint?.contains(what, true) == true }
    }

    /** What is not in the visible part: a user scrolls the lists and sheets down for it, then up. */
    private fun scrolledTo(what: String, fieldsOnly: Boolean, tapping: Boolean): Item? {
        for (down in listOf(true, false)) {
            for (page in 1..40) {
                val shown = describe()
                if (!scrollPage(windows().last(), down)) break
                settle(maxMillis = 1_000, quietMillis = 100)
                match(windows().last(), what, fieldsOnly, tapping)?.let { return it }
                if (describe() == shown) break
            }
        }
        return null
    }

    /**
     * Moves what scrolls on the screen by most of its height, as a user's swipe does: a bottom sheet that is not yet
     * open all the way opens, else the largest list, scroll view or Compose scrollable moves. With [drag] (the `scroll`
     * step) a list whose rows all fit still hears the swipe. Says if anything moved.
     */
    private fun scrollPage(root: View, down: Boolean, drag: Boolean = false): Boolean {
        val sign = if (down) 1 else -1
        val views = mutableListOf<View>()
        val nodes = mutableListOf<SemanticsNode>()
        var opened = false
        fun visit(v: View) {
            if (!v.isShown || opened) return
            val behavior = (v.layoutParams as? androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)?.behavior
            if (down && behavior is BottomSheetBehavior<*> && behavior.state != BottomSheetBehavior.STATE_EXPANDED &&
                behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                opened = true
                return
            }
            if (v.canScrollVertically(sign) || drag && v is RecyclerView && v.layoutManager?.canScrollVertically() == true) views += v
            if (v is RootForTest) scrollables(v.semanticsOwner.rootSemanticsNode, down, nodes)
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
        }
        visit(root)
        if (opened) return true
        fun area(r: android.graphics.Rect) = r.width().toLong() * r.height()
        val view = views.maxByOrNull { area(android.graphics.Rect().also { r -> it.getGlobalVisibleRect(r) }) }
        val node = nodes.maxByOrNull { area(android.graphics.Rect(0, 0, it.size.width, it.size.height)) }
        if (node != null && (view == null || node.size.width.toLong() * node.size.height >= view.width.toLong() * view.height)) {
            return node.config[SemanticsActions.ScrollBy].action!!(0f, sign * node.size.height * 0.8f)
        }
        val v = view ?: return false
        val page = sign * maxOf(v.height * 4 / 5, 1)
        when (v) {
            is RecyclerView -> {
                // The list sees a drag and then rest, as from a finger
                val setState = RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
                val scrolled = RecyclerView::class.java.getDeclaredMethod("dispatchOnScrolled", Int::class.java, Int::class.java)
                    .apply { isAccessible = true }
                setState.invoke(v, RecyclerView.SCROLL_STATE_DRAGGING)
                repeat(8) {
                    val before = v.computeVerticalScrollOffset()
                    v.scrollBy(0, page / 8)
                    // Rows that all fit (this build's row layouts are smaller than the phone's) stay: the list's
                    // listeners still see the finger move
                    if (v.computeVerticalScrollOffset() == before) scrolled.invoke(v, 0, page / 8)
                }
                setState.invoke(v, RecyclerView.SCROLL_STATE_IDLE)
            }
            is android.widget.AbsListView -> v.scrollListBy(page)
            else -> v.scrollBy(0, page)
        }
        return true
    }

    private fun scrollables(node: SemanticsNode, down: Boolean, found: MutableList<SemanticsNode>) {
        val range = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
        if (range != null && node.config.contains(SemanticsActions.ScrollBy) &&
            (if (down) range.value() < range.maxValue() else range.value() > 0f)) found += node
        node.children.forEach { scrollables(it, down, found) }
    }

    private fun findById(root: View, name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        if (id == 0) return null
        fun visit(v: View): View? = if (v.id == id && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { visit(g.getChildAt(it)) } }
        return visit(root)
    }

    private fun tap(what: String) {
        val item = find(what, tapping = true)
        if (touch) item.node?.let { found -> reach(what, composeView(found), found.boundsInWindow) }
        item.node?.let { found ->
            // A field with a control drawn over it (a read-only date field's tap overlay): the finger lands on that
            val node = if (found.config.contains(SemanticsProperties.EditableText)) covering(found) ?: found else found
            val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
                ?: throw StepFailed("\"$what\" can't be tapped")
            if (node.config.contains(SemanticsProperties.Disabled)) throw StepFailed("\"$what\" is disabled: a tap does nothing")
            click()
            return
        }
        listRow(item.view!!)?.let { (list, row) ->
            val position = list.getPositionForView(row)
            if (!row.isEnabled || list.adapter?.isEnabled(position) == false) throw StepFailed("\"$what\" is disabled: a tap does nothing")
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        val target = clickTarget(item.view) ?: throw StepFailed("\"$what\" can't be tapped")
        if (!target.isEnabled) throw StepFailed("\"$what\" is disabled: a tap does nothing")
        if (touch) return touchView(what, target)
        target.performClick()
        // A dropdown field (exposed dropdown menu) opens its list on the touch, not on the click
        (target as? android.widget.AutoCompleteTextView)?.takeIf { !it.isPopupShowing }?.showDropDown()
    }

    // --- the screen as a finger and an eye meet it ---------------------------------------------------------------

    /**
     * With [touch], a tap is a finger's touch at the middle of what it taps, brought onto the screen first as a user
     * scrolls to it: the step fails where that is 0 px, off the screen or under another view that takes the touch.
     */
    var touch = false

    private fun composeView(node: SemanticsNode): View {
        fun holds(n: SemanticsNode): Boolean = n.id == node.id || n.children.any(::holds)
        return windows().flatMap(::shownViews).filterIsInstance<RootForTest>().first { holds(it.semanticsOwner.rootSemanticsNode) } as View
    }

    /** The part of [v] (of [bounds] in its window, where given) that shows on the screen, in window coordinates. */
    private fun shownPart(v: View, bounds: androidx.compose.ui.geometry.Rect? = null): android.graphics.Rect {
        val r = android.graphics.Rect()
        if (!v.getGlobalVisibleRect(r)) return android.graphics.Rect()
        val root = v.rootView
        r.intersect(0, 0, root.width, root.height)
        bounds?.let { b -> if (!r.intersect(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())) r.setEmpty() }
        return r
    }

    /** A finger can reach [v] (a Compose element's [bounds] within it): it has a size, shows, and no view lies over its middle. */
    private fun reach(what: String, v: View, bounds: androidx.compose.ui.geometry.Rect? = null): android.graphics.Rect {
        if (bounds == null && (v.width == 0 || v.height == 0) || bounds != null && (bounds.width < 1f || bounds.height < 1f))
            throw StepFailed("\"$what\" is ${bounds?.let { "${it.width.toInt()}x${it.height.toInt()}" } ?: "${v.width}x${v.height}"} px: no finger can touch it")
        if (bounds == null) {
            v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
            settle(maxMillis = 1_000, quietMillis = 100)
        }
        val part = shownPart(v, bounds)
        if (part.isEmpty) throw StepFailed("\"$what\" is off the screen (${placeOf(v)})")
        otherThan(v, touchedAt(v.rootView, part.exactCenterX(), part.exactCenterY()))
            ?.let { throw StepFailed("\"$what\" is under ${name(it)} (${placeOf(it)})") }
        return part
    }

    private fun touchView(what: String, target: View) {
        val part = reach(what, target)
        var clicked = false
        val delegate = target.accessibilityDelegate
        target.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED) clicked = true
                delegate?.sendAccessibilityEvent(host, eventType) ?: super.sendAccessibilityEvent(host, eventType)
            }
        }
        try {
            val down = SystemClock.uptimeMillis()
            for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
                val event = android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, part.exactCenterX(), part.exactCenterY(), 0)
                event.source = android.view.InputDevice.SOURCE_TOUCHSCREEN
                target.rootView.dispatchTouchEvent(event)
                event.recycle()
            }
            runMainLooper()
            // What the view posts to run once its window draws again comes with the next frame
            if (!clicked) pass(Duration.ofMillis(100))
        } finally {
            target.accessibilityDelegate = delegate
        }
        if (!clicked) throw StepFailed("a touch at the middle of \"$what\" does not reach it (${placeOf(target)})")
    }

    private fun isWithin(v: View, group: View): Boolean = generateSequence(v) { it.parent as? View }.any { it === group }

    /** The highest view at ([x], [y]) of [v]'s coordinates that [counts], the highest child first (as touch dispatch picks). */
    private fun topAt(v: View, x: Float, y: Float, counts: (View) -> Boolean): View? {
        if (v.visibility != View.VISIBLE || x < 0 || y < 0 || x >= v.width || y >= v.height) return null
        if (v is ViewGroup) {
            for (c in (0 until v.childCount).map(v::getChildAt).sortedBy { it.z }.asReversed()) {
                topAt(c, x + v.scrollX - c.left - c.translationX, y + v.scrollY - c.top - c.translationY, counts)?.let { return it }
            }
        }
        return v.takeIf(counts)
    }

    /** The view that takes a touch at ([x], [y]) of [v]'s coordinates. */
    private fun touchedAt(v: View, x: Float, y: Float): View? = topAt(v, x, y) { it.isClickable || it.isLongClickable || it is RootForTest }

    /** The highest view that draws something (a background, a picture, a text) at ([x], [y]) of [v]'s coordinates. */
    private fun drawnAt(v: View, x: Float, y: Float): View? = topAt(v, x, y) {
        it.background?.let { b -> b !is android.graphics.drawable.ColorDrawable || b.alpha > 0 && android.graphics.Color.alpha(b.color) > 0 } == true ||
            (it as? android.widget.ImageView)?.drawable != null || it is TextView && !it.text.isNullOrBlank() || it is RootForTest
    }

    /** [found], where it is another view than [v]: not [v], not inside it, not holding it. */
    private fun otherThan(v: View, found: View?): View? = found?.takeIf { it !== v && !isWithin(it, v) && !isWithin(v, it) }

    private fun name(v: View): String = v.javaClass.simpleName + (if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else "")

    /** A view's size and place in its window, in px. */
    private fun placeOf(v: View): String {
        val at = IntArray(2).also(v::getLocationInWindow)
        return "${v.width}x${v.height} at ${at[0]},${at[1]} of ${v.rootView.width}x${v.rootView.height}"
    }

    /** A view that scrolls what it holds into sight (a list, a scroll view, a pager). */
    private fun scrolls(v: View) = v is RecyclerView || v is android.widget.AbsListView || v is android.widget.ScrollView ||
        v is androidx.core.widget.NestedScrollView || v is android.widget.HorizontalScrollView || v is androidx.viewpager.widget.ViewPager

    /**
     * What a user can't use on the top window: each control (a view that takes taps) and text of the app's that shows
     * but is 0 px, off the screen with nothing to scroll it there, or covered at its middle by another view that
     * takes the touch or draws there.
     */
    fun faults(): List<String> {
        val root = windows().lastOrNull() ?: return emptyList()
        val found = mutableListOf<String>()
        fun visit(v: View) {
            if (!v.isShown) return
            val control = v.isClickable && v.hasOnClickListeners() || v is EditText
            val text = v is TextView && !v.text.isNullOrBlank()
            if (control || text) {
                val what = name(v) + (if (text) " \"${(v as TextView).text.toString().replace('\n', ' ').take(30)}\"" else "")
                val scrolled = generateSequence(v.parent as? View) { it.parent as? View }.any(::scrolls)
                val part = shownPart(v)
                when {
                    v.width == 0 || v.height == 0 -> found += "$what is 0 px (${placeOf(v)})"
                    part.isEmpty && !scrolled -> found += "$what is off the screen (${placeOf(v)})"
                    !part.isEmpty -> {
                        val over = otherThan(v, if (control) touchedAt(root, part.exactCenterX(), part.exactCenterY())
                            else drawnAt(root, part.exactCenterX(), part.exactCenterY()))
                        if (over != null) found += "$what is under ${name(over)} (${placeOf(v)}; ${placeOf(over)})"
                    }
                }
            }
            // A row that a swipe moves aside shows its actions behind it only then
            val first = if (v is ch.bls.vbe.utils.ui.swipereveallayout.SwipeRevealLayout) v.childCount - 1 else 0
            if (v is ViewGroup && !(v.width == 0 || v.height == 0)) for (i in first until v.childCount) visit(v.getChildAt(i))
        }
        visit(root)
        return found
    }

    /**
     * The screen as the phone shows it, into [png] (a picture: under native graphics), with each view's size and place
     * into the text file beside it.
     */
    fun picture(png: java.io.File) {
        val roots = windows()
        val screen = activity?.window?.decorView ?: return
        val bitmap = android.graphics.Bitmap.createBitmap(maxOf(screen.width, 1), maxOf(screen.height, 1), android.graphics.Bitmap.Config.ARGB_8888)
        val c = android.graphics.Canvas(bitmap)
        val places = StringBuilder()
        for (root in roots) {
            // A dialog's window sits in the middle, a sheet's at the bottom
            val dx = (screen.width - root.width) / 2f
            val dy = if (root.height < screen.height) (screen.height - root.height).toFloat() / (if (root.width >= screen.width) 1 else 2) else 0f
            c.save(); c.translate(dx, dy); root.draw(c); c.restore()
            fun visit(v: View, depth: Int) {
                if (!v.isShown) return
                val at = IntArray(2).also(v::getLocationInWindow)
                places.append("  ".repeat(depth)).append(name(v)).append(' ').append(v.width).append('x').append(v.height)
                    .append(" at ").append(at[0]).append(',').append(at[1])
                    .append((v as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"${it.toString().replace('\n', ' ').take(40)}\"" } ?: "").append('\n')
                if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i), depth + 1)
            }
            visit(root, 0)
        }
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        java.io.File(png.path.removeSuffix(".png") + ".txt").writeText(places.toString())
    }

    /** The tappable Compose node drawn after [node] (over it) that covers its middle, if any. */
    private fun covering(node: SemanticsNode): SemanticsNode? {
        val middle = node.boundsInRoot.center
        return items(windows().last()).mapNotNull { it.node }.dropWhile { it.id != node.id }.drop(1)
            .lastOrNull { it.config.contains(SemanticsActions.OnClick) && it.boundsInRoot.contains(middle) }
    }

    /** The row of a list (a popup menu's, a dropdown's, a dialog's) that [v] is in, where no view of the row takes the tap itself. */
    private fun listRow(v: View): Pair<android.widget.AbsListView, View>? {
        var child = v
        while (true) {
            if (child.isClickable && child.hasOnClickListeners()) return null
            val parent = child.parent as? View ?: return null
            if (parent is android.widget.AbsListView) return parent to child
            child = parent
        }
    }

    /** `scroll down`, `scroll up`: the user swipes the screen's list (or page) by most of its height. */
    private fun scroll(where: String) {
        if (asking() != null) throw StepFailed("the permission dialog is on top: `allow` or `deny` answers it")
        val down = when (where) { "down" -> true; "up" -> false; else -> throw StepFailed("scroll down or scroll up, not \"$where\"") }
        if (!scrollPage(windows().lastOrNull() ?: throw StepFailed("no screen of the app is shown"), down, drag = true)) {
            throw StepFailed("nothing on the screen scrolls ${if (down) "down" else "up"} any further")
        }
    }

    private fun type(field: String, text: String) {
        val item = find(field, fieldsOnly = !field.startsWith("#"))
        item.node?.let { node ->
            val set = node.config.getOrNull(SemanticsActions.SetText)?.action ?: throw StepFailed("\"$field\" is no field")
            set(AnnotatedString(text))
            return
        }
        val edit = item.view as? EditText ?: throw StepFailed("\"$field\" is no field")
        edit.requestFocus()
        edit.setText(text)
        edit.setSelection(edit.text.length)
    }

    private fun back() {
        val entry = stack.lastOrNull() ?: throw StepFailed("no screen to go back from")
        if (entry is Outside) {
            stack.remove(entry)
            resumeTop()
            return
        }
        if (asking() != null) {
            // The dialog goes; the request waits for `allow` or `deny` and the screen goes on
            (entry as Screen).asking = null
            entry.controller.resume()
            entry.resumed = true
            return
        }
        val root = windows().last()
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    private fun close() {
        stack.removeAll { it is Outside }
        stack.filterIsInstance<Screen>().forEach { it.activity.finish() }
        follow()
    }

    // --- gestures, dates and times ----------------------------------------------------------------------------

    /**
     * A finger drags across [what] to the [side] (left or right): it goes down on it, half its height in from the edge
     * it leaves (on a slide control's knob), and moves to the window's edge on that side in steps over a third of a
     * second, the screen running meanwhile, then lifts. The touch events go to the element's own view (a Compose
     * element's: its Compose view).
     */
    private fun swipe(what: String, side: String) {
        if (side != "left" && side != "right") throw StepFailed("swipe left or right, not \"$side\"")
        val item = find(what)
        val target = item.view ?: composeView(item.node!!)
        val bounds = item.node?.boundsInRoot?.let { android.graphics.RectF(it.left, it.top, it.right, it.bottom) }
            ?: android.graphics.RectF(0f, 0f, target.width.toFloat(), target.height.toFloat())
        val inset = minOf(bounds.width(), bounds.height()) / 2
        val from = if (side == "right") bounds.left + inset else bounds.right - inset
        val left = IntArray(2).also(target::getLocationInWindow)[0].toFloat()
        val to = if (side == "right") windows().last().width - 1f - left else -left
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) {
            val event = android.view.MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, bounds.centerY(), 0)
            event.source = android.view.InputDevice.SOURCE_TOUCHSCREEN
            target.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(android.view.MotionEvent.ACTION_DOWN, from)
        for (i in 1..20) {
            Thread.sleep(16)
            runMainLooper()
            touch(android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 20)
        }
        touch(android.view.MotionEvent.ACTION_UP, to)
    }

    /** The views of [root] that show, [root] first. */
    private fun shownViews(root: View): List<View> = if (!root.isShown) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it)) } } ?: emptyList())

    /**
     * What the step before opens shows a moment later (a screen's effect opens a picker, a new search brings its list):
     * the user waits for it.
     */
    private fun <T : Any> shownSoon(missing: String, look: () -> T?): T {
        val until = System.currentTimeMillis() + 10_000
        while (true) {
            look()?.let { return it }
            if (System.currentTimeMillis() >= until) throw StepFailed(missing)
            settle(maxMillis = 200, quietMillis = 0)
        }
    }

    /** Sets the date picker that shows (a date picker dialog's, the app's calendar dialog's) to [date] (YYYY-MM-DD). */
    private fun date(date: String) {
        val day = runCatching { java.time.LocalDate.parse(date.trim()) }.getOrNull() ?: throw StepFailed("\"$date\" is no date (YYYY-MM-DD)")
        val picker = shownSoon("no date picker is shown") {
            windows().lastOrNull()?.let(::shownViews)?.filterIsInstance<android.widget.DatePicker>()?.firstOrNull()
        }
        val zone = java.time.ZoneId.systemDefault()
        fun shown(millis: Long) = java.time.Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
        // Only a day from the picker's first to its last can be picked (the calendar's updateDate takes any day)
        if (day >= shown(picker.minDate) && day <= shown(picker.maxDate)) picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        if (picker.year != day.year || picker.month != day.monthValue - 1 || picker.dayOfMonth != day.dayOfMonth) {
            throw StepFailed("the date picker offers no $day (only ${shown(picker.minDate)} to ${shown(picker.maxDate)})")
        }
    }

    /**
     * Sets the time picker that shows to [time] (HH:MM); else, where the screen has a list of times of day (the trip
     * search's time wheel), scrolls that list until the time shows and taps it.
     */
    private fun time(time: String) {
        val (hours, minutes) = Regex("(\\d{1,2}):(\\d{2})").matchEntire(time.trim())?.destructured?.let { (h, m) -> h.toInt() to m.toInt() }
            ?: throw StepFailed("\"$time\" is no time (HH:MM)")
        val text = "%02d:%02d".format(hours, minutes)
        val times = Regex("\\d{1,2}:\\d{2}")
        fun shown(list: View) = shownViews(list).filterIsInstance<TextView>()
        val picker = shownSoon("no time picker or list of times is shown") {
            val views = windows().lastOrNull()?.let(::shownViews) ?: throw StepFailed("no screen of the app is shown")
            views.filterIsInstance<android.widget.TimePicker>().firstOrNull() ?: views.filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .firstOrNull { list -> shown(list).filter { it.text.isNotBlank() }.let { t -> t.isNotEmpty() && t.all { times.matches(it.text.trim()) } } }
        }
        if (picker is android.widget.TimePicker) {
            picker.hour = hours
            picker.minute = minutes
            return
        }
        val list = picker as androidx.recyclerview.widget.RecyclerView
        val across = list.layoutManager?.canScrollHorizontally() == true
        fun offset() = if (across) list.computeHorizontalScrollOffset() else list.computeVerticalScrollOffset()
        for (direction in listOf(1, -1)) {
            do {
                shown(list).firstOrNull { it.text.trim() == text }?.let { row ->
                    (clickTarget(row) ?: throw StepFailed("the time $text can't be tapped")).performClick()
                    return
                }
                // The finger on the list stops what still moves it (the app's own scroll to a time), and drags it on
                list.stopScroll()
                val at = offset()
                if (across) list.scrollBy(direction * list.width / 2, 0) else list.scrollBy(0, direction * list.height / 2)
                val moved = offset() != at
                runMainLooper()
            } while (moved)
        }
        throw StepFailed("the list of times has no $text")
    }

    private fun open(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (resolve(intent) == null) throw StepFailed("no activity of the app opens $uri")
        launch(intent, false)
    }

    private fun asking(): Intent? = (stack.lastOrNull() as? Screen)?.asking

    /** The user answers the system's permission dialog (after the moment it takes to read it); the screen resumes. */
    private fun answerPermission(allow: Boolean) {
        val screen = stack.lastOrNull() as? Screen ?: throw StepFailed("no screen of the app is shown")
        val top = screen.activity
        val request = shadowOf(top).lastRequestedPermission?.takeIf { it !== answeredPermission }
            ?: throw StepFailed("no permission request is pending")
        answeredPermission = request
        Thread.sleep(1_000)
        runMainLooper()
        val permissions = request.requestedPermissions
        if (allow) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // As the system hands the dialog's answer back: the activity's own request ends, its listeners hear it
        val answer = Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(permissions.size) { result })
        Activity::class.java.getDeclaredMethod("dispatchActivityResult", String::class.java, Int::class.java, Int::class.java,
            Intent::class.java, String::class.java).apply { isAccessible = true }
            .invoke(top, "@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer, "permission")
        if (screen.asking != null) {
            screen.asking = null
            screen.controller.resume()
            screen.resumed = true
        }
    }

    private fun position(where: String) {
        val (lat, lon) = where.split(',').map { it.trim().toDouble() }
        val manager = app.getSystemService(LocationManager::class.java)
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            val location = Location(provider).apply {
                latitude = lat
                longitude = lon
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            }
            shadowOf(manager).simulateLocation(location)
            if (provider == LocationManager.GPS_PROVIDER) FusedLocationOfTheDevice.report(Location(location).apply { this.provider = "fused" })
        }
    }

    /**
     * The user switches the phone's location on or off (quick settings): GPS and network with it, and the system
     * tells the apps that listen (mode and providers changed).
     */
    private fun locationOn(on: Boolean) {
        val manager = app.getSystemService(LocationManager::class.java)
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        val before = providers.map(manager::isProviderEnabled)
        if (manager.isLocationEnabled != on) shadowOf(manager).setLocationEnabled(on)
        providers.forEach { shadowOf(manager).setProviderEnabled(it, true) }
        providers.filterIndexed { i, provider -> manager.isProviderEnabled(provider) != before[i] }.forEach { provider ->
            app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION).putExtra(LocationManager.EXTRA_PROVIDER_NAME, provider)
                .putExtra(LocationManager.EXTRA_PROVIDER_ENABLED, on))
        }
    }

    private fun pushService(): FirebaseMessagingService {
        val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT"), 0)
            .firstOrNull { it.serviceInfo.packageName == app.packageName }?.serviceInfo
            ?: throw StepFailed("the app has no push messaging service")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name, true, javaClass.classLoader) as Class<FirebaseMessagingService>
        return services.filterIsInstance(type).firstOrNull()
            ?: Robolectric.buildService(type).create().get().also { services += it }
    }

    /**
     * Play services register the app for push and hand it its token: the messaging library keeps the token in its
     * store (where FirebaseMessaging.getToken finds it) and tells the app's service.
     */
    private fun newPushToken(token: String) {
        val messaging = com.google.firebase.messaging.FirebaseMessaging.getInstance()
        fun <T> call(target: Any?, type: Class<*>, name: String, vararg args: Any?): T = type.declaredMethods
            .first { it.name == name && it.parameterCount == args.size }.apply { isAccessible = true }.invoke(target, *args) as T
        val store = call<Any>(null, messaging.javaClass, "getStore", app)
        val metadata = messaging.javaClass.getDeclaredField("metadata").apply { isAccessible = true }.get(messaging)
        val sender = call<String>(null, metadata.javaClass, "getDefaultSenderId", com.google.firebase.FirebaseApp.getInstance())
        call<Unit?>(store, store.javaClass, "saveToken", call<String>(messaging, messaging.javaClass, "getSubtype"), sender, token,
            call<String>(metadata, metadata.javaClass, "getAppVersionCode"))
        pushService().onNewToken(token)
    }

    private fun push(data: String) = deliver(data.split(',').filter { it.contains('=') }
        .associate { it.substringBefore('=').trim() to it.substringAfter('=').trim() })

    /** A push message with this data arrives at the app's messaging service. */
    private fun deliver(data: Map<String, String>) =
        pushService().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())

    /**
     * The tracking replacement finds that the traveller left the vehicle: it plans the smart stop of the running
     * tracker, and its push (that tracker's and its user's ids) arrives.
     */
    private fun smartStop() {
        deliver(Stubs.started?.zalririx?.smartStop() ?: throw StepFailed("no tracker runs at the tracking replacement"))
    }

    private fun notification(text: String, action: String) {
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val n = posted.firstOrNull { n ->
            listOf("android.title", "android.text", "android.bigText").any { n.extras.getCharSequence(it)?.toString()?.contains(text, true) == true } ||
                notificationView(n)?.let { v -> items(v, inWindow = false).any { it.label.contains(text, true) } } == true
        } ?: throw StepFailed("no notification \"$text\" is posted")
        if (action.isEmpty()) {
            (n.contentIntent ?: throw StepFailed("the notification \"$text\" opens nothing")).send()
            return
        }
        n.actions?.firstOrNull { it.title.toString().equals(action, true) }?.let { it.actionIntent.send(); return }
        // An action button of the notification's own layout
        val button = notificationView(n)?.let { v -> items(v, inWindow = false).firstOrNull { it.tappable && it.label.equals(action, true) } }
            ?: throw StepFailed("the notification \"$text\" has no action \"$action\"")
        clickTarget(button.view!!)!!.performClick()
    }

    /** A notification's own layout as the notification shade shows it. */
    private fun notificationView(n: android.app.Notification): View? = (n.contentView ?: n.bigContentView)?.let { remote ->
        runCatching {
            remote.apply(app, android.widget.FrameLayout(app)).also { v ->
                v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            }
        }.getOrNull()
    }

    private fun followPage(email: String) {
        val entry = stack.lastOrNull() as? Outside ?: throw StepFailed("no page is open in a browser")
        var url = entry.intent.dataString ?: throw StepFailed("the browser has no page")
        var sent = false
        repeat(10) {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            val status = connection.responseCode
            val location = connection.getHeaderField("Location")
            val page = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.reader().readText() }.orEmpty()
            connection.disconnect()
            val form = Regex("<form[^>]*action=\"([^\"]*)\"").find(page)
            if (form != null && !sent) {
                // The user fills in the e-mail field (where given) and sends the page's form
                sent = true
                url = URL(URL(url), form.groupValues[1]).toString() + "?" + Regex("<input[^>]*name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"")
                    .findAll(page).joinToString("&") { m ->
                        val (name, value) = m.destructured
                        name + "=" + java.net.URLEncoder.encode(if (name == "email" && email.isNotEmpty()) email else value, Charsets.UTF_8)
                    }
                return@repeat
            }
            if (status !in 300..399 || location == null) {
                out("page $url: HTTP $status ${page.replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()}")
                return
            }
            if (location.startsWith("http")) {
                url = URL(URL(url), location).toString()
            } else {
                // The page sends the browser back into the app
                stack.remove(entry)
                val back = Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE)
                if (resolve(back) == null) throw StepFailed("the page redirects to $location, which no activity of the app opens")
                launch(back, false)
                return
            }
        }
        throw StepFailed("too many redirects from ${entry.intent.dataString}")
    }

    /**
     * The last SMS that the tracking backend sent to [number] (without one: to the number it wrote to last) reaches
     * the phone: Play services' SMS User Consent tells the app (SMS_RETRIEVED with its consent intent, which the app
     * starts for a result), and the user lets the app read this one message.
     */
    private fun sms(number: String) {
        val text = Stubs.started?.zalririx?.lastSmsTo(number.ifEmpty { null })
            ?: throw StepFailed("no SMS was sent to ${number.ifEmpty { "the phone" }}")
        out("SMS: \"$text\"")
        val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT").setPackage("com.google.android.gms")
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent), SmsRetriever.SEND_PERMISSION)
        settle()
        val sheet = stack.lastOrNull() as? Outside
        if (sheet?.intent?.action != consent.action) throw StepFailed("the app asked for no consent to read the SMS")
        stack.remove(sheet)
        val caller = stack.lastOrNull() as? Screen ?: throw StepFailed("no screen of the app is shown")
        shadowOf(caller.activity).receiveResult(sheet.intent, Activity.RESULT_OK, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text))
        resumeTop()
    }
}
