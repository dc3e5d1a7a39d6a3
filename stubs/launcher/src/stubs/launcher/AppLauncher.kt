// Starts the app as its host does (AppApplication, then MainActivity, under Robolectric) against the backend stand-in, walks an optional steps file and writes every screen it passes: the README's start command, not a test.
package stubs.launcher

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowUiAutomation
import stubs.server.BackendServer

/**
 * Steps, one a line (`#` starts a comment):
 *   tap <text>              click the element showing <text> (in the topmost window that shows it: a dialog, sheet or popup
 *                           first; there, one that can be clicked first); with no Compose match, the View showing it as text or
 *                           content description (or its clickable ancestor)
 *   type <label> = <value>  put <value> into the field whose hint or text holds <label>, else the field next after the label;
 *                           with no Compose match, the EditText showing <label>, else the focused or only one
 *                           ({sms} in <value>: the last SMS code the backend stand-in issued)
 *   swipe left|right|up|down [<x> <y>]  in the topmost window, from pixel (x, y) of the written PNG if given
 *   back
 *   wait <text>             wait (up to 30 s) until <text> shows (Compose or View text)
 *   enter <label>           press the keyboard's action key (search, done) on the field <label> names, as in type
 *   pick <file>             answer the activity the app last started for a result (document picker, Matisse, camera,
 *                           cropper) with <file> (a relative path is read from the steps file's folder), as a user choosing it there
 *   tapat <x> <y>           tap at pixel (x, y) of the written PNG (an icon with neither text nor description)
 * Runtime permissions the app asks for are granted, as by a user who allows them.
 * -Dsteps=<file> (default stubs/launcher/start.steps: privacy consent, splash, guide, home);
 * -Dout=<folder> (default target/launch) receives NN-step.png and NN-step.txt (the visible text, Compose's and Views', then
 * "toast: <text>" for each toast shown since the last screen).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppLauncher {
    @get:Rule
    @OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
    // Effects resume on the main thread, as on a device (navigation after a suspend call needs it).
    val compose = createEmptyComposeRule(effectContext = kotlinx.coroutines.Dispatchers.Main)

    private val out = File(System.getProperty("out") ?: "target/launch")
    private var shot = 0
    private lateinit var scenario: ActivityScenario<Activity>
    private var granted: ShadowActivity.PermissionsRequest? = null
    private var toasts = 0
    /** The requests `pick` answered: done, so an app restart does not start them again. */
    private val answered = mutableListOf<Intent>()

    @Test
    fun launch() {
        out.deleteRecursively()
        out.mkdirs()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // As a home screen does: the LAUNCHER filter names the activity, which then starts by its component.
        val launcherActivity = context.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        intent.setClassName(launcherActivity.packageName, launcherActivity.name)
        scenario = ActivityScenario.launch<Activity>(intent)
        settle()
        write("launch")
        val stepsFile = File(System.getProperty("steps") ?: "stubs/launcher/start.steps").absoluteFile
        val steps = stepsFile.readLines()
            .map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
        for (step in steps) {
            val verb = step.substringBefore(' ')
            val arg = step.substringAfter(' ', "").trim()
            try {
                when (verb) {
                    "tap" -> node(hasText(arg) and hasClickAction(), hasText(arg), hasText(arg, substring = true) and hasClickAction(), hasText(arg, substring = true))
                        ?.performClick() ?: viewShowing(arg)?.let { clickable(it) ?: it }?.performClick() ?: error("nothing shows '$arg'")
                    "type" -> arg.substringBefore('=').trim().let { label ->
                        val value = arg.substringAfter('=').trim().let { if ("{sms}" in it) it.replace("{sms}", lastSmsCode()) else it }
                        field(label)?.performTextReplacement(value) ?: editText(label).run { requestFocus(); setText(value) }
                    }
                    "swipe" -> arg.split(Regex("\\s+")).let { swipeTopmost(it[0], it.drop(1).map(String::toFloat)) }
                    "back" -> scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
                    "wait" -> waitFor(arg)
                    "enter" -> (field(arg) ?: error("nothing shows '$arg'")).performImeAction()
                    "pick" -> pick(stepsFile.resolveSibling(arg))
                    "tapat" -> arg.split(Regex("\\s+")).map(String::toFloat).let { (x, y) -> tapAt(x, y) }
                    else -> error("unknown step")
                }
            } catch (e: Throwable) {
                write("failed-$verb")
                throw AssertionError("step '$step' failed (screens in ${out.absolutePath}): ${e.message}", e)
            }
            settle()
            write("$verb-$arg")
        }
        println("[launcher] ${shot} screens in ${out.absolutePath}")
    }

    /** The code a user reads off the SMS: the last one the backend stand-in issued. */
    private fun lastSmsCode(): String = synchronized(server!!.store) {
        server!!.store.records("sms_code").lastOrNull()?.get("code")?.toString() ?: error("no SMS code was issued")
    }

    /**
     * Answers the activity the app last started for a result as a user choosing [file] there: a document picker
     * (the system's, or Matisse's stand-in) hands back its content URI, a camera writes it to the asked output, the
     * cropper hands it back as the cropped image.
     */
    private fun pick(file: File) {
        // A permission request starts one too (the system's dialog): the grant answers that.
        val request = await("an activity started for a result") {
            shadowOf(activity()).nextStartedActivityForResult?.takeIf { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        }
        val activity = activity()
        val picked = File(activity.cacheDir, "picked/${file.name}").also { file.copyTo(it, overwrite = true) }
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", picked)
        val output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        val data = when {
            output != null -> Intent().also { activity.contentResolver.openOutputStream(output)!!.use { out -> file.inputStream().use { it.copyTo(out) } } }
            request.intent.component?.className == CropImageActivity::class.java.name ->
                Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult(null, uri, null, floatArrayOf(), null, 0, null, 1))
            else -> Intent().setData(uri)
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        answered += request.intent
    }

    /**
     * A swipe in the topmost window (a sheet or dialog first, as a tap looks there first): from pixel (x, y) of the written PNG
     * when [at] gives it, half the window's width or height that way; else across the middle.
     */
    private fun swipeTopmost(direction: String, at: List<Float>) {
        val top = rootViews().flatMap(::composeRoots).last()
        val origin = IntArray(2).also(top.view::getLocationOnScreen)
        val roots = compose.onAllNodes(isRoot())
        val index = roots.fetchSemanticsNodes().indexOfFirst { it.id == top.semanticsOwner.unmergedRootSemanticsNode.id }
        roots[index].performTouchInput {
            if (at.size == 2) {
                val start = Offset(at[0] - origin[0], at[1] - origin[1])
                swipe(start, start + when (direction) {
                    "left" -> Offset(-width / 2f, 0f); "right" -> Offset(width / 2f, 0f)
                    "up" -> Offset(0f, -height / 2f); else -> Offset(0f, height / 2f)
                })
            } else when (direction) {
                // Up and down move between a quarter and three quarters of the height, clear of the top and bottom bars.
                "left" -> swipeLeft(); "right" -> swipeRight()
                "up" -> swipeUp(height * 0.75f, height * 0.25f); else -> swipeDown(height * 0.25f, height * 0.75f)
            }
        }
    }

    /** A finger's tap at a pixel of the written PNG (screen pixels): it lands on the topmost window there, as on a device. */
    private fun tapAt(x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(time, time, action, x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN })
        }
    }

    /** Grants the runtime permissions the app last asked for, as a user who allows them, and hands the answer back. */
    @Suppress("DEPRECATION")
    private fun grantRequestedPermissions() {
        val activity = activity()
        val request = shadowOf(activity).lastRequestedPermission
        if (request == null || request === granted) return
        granted = request
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** What a user can touch: in the topmost window that shows a match, the first displayed node the first matcher (else the next) finds. */
    private fun node(vararg matchers: SemanticsMatcher): SemanticsNodeInteraction? {
        val ranks = windowRanks()
        return matchers.flatMap { m ->
            val all = compose.onAllNodes(m)
            all.fetchSemanticsNodes().withIndex().filter { isShown(it.value) }.map { all[it.index] to (ranks[rootOf(it.value).id] ?: -1) }
        }.maxByOrNull { it.second }?.first
    }

    /** The text field whose label or hint holds [label]: the field showing it, else the field next after the label. */
    private fun field(label: String) = node(hasSetTextAction() and hasText(label, substring = true), fieldAfter(hasText(label)), fieldAfter(hasText(label, substring = true)))

    private fun fieldAfter(label: SemanticsMatcher) = SemanticsMatcher("a text field after (${label.description})") { node ->
        if (SemanticsActions.SetText !in node.config) return@SemanticsMatcher false
        val all = flatten(rootOf(node)).filter(::isShown)
        val at = all.indexOfFirst(label::matches)
        at >= 0 && all.drop(at + 1).firstOrNull { SemanticsActions.SetText in it.config }?.id == node.id
    }

    /** The shown Views of the topmost window that has one [match] accepts (View-based screens: the IM stand-in's lists and chat). */
    private fun views(match: (View) -> Boolean): List<View> =
        rootViews().reversed().map { shownViews(it).filter(match) }.firstOrNull { it.isNotEmpty() }.orEmpty()

    private fun shownViews(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it)) } } ?: emptyList())

    /** The View showing [text] (the whole, else a part) as its text or content description, one that can be clicked first. */
    private fun viewShowing(text: String): View? = listOf<(CharSequence) -> Boolean>({ it.toString() == text }, { text in it }).firstNotNullOfOrNull { shows ->
        views { listOfNotNull((it as? TextView)?.text, it.contentDescription).any(shows) && it.getGlobalVisibleRect(Rect()) }.sortedBy { clickable(it) == null }.firstOrNull()
    }

    private fun clickable(view: View): View? = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }

    /** The EditText showing [label] as its hint or text, else the focused one, else the only one (a View-based screen's box, as the chat's). */
    private fun editText(label: String): EditText {
        val fields = views { it is EditText }.map { it as EditText }
        return fields.firstOrNull { it.hint?.contains(label) == true || label in it.text } ?: fields.firstOrNull { it.isFocused } ?: fields.singleOrNull()
            ?: error("nothing shows '$label'")
    }

    private fun flatten(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flatten)

    private fun rootOf(node: SemanticsNode) = generateSequence(node) { it.parent }.last()

    /** The window of each Compose root, by its root node's id: windows stack in the order they were added, the topmost last. */
    private fun windowRanks(): Map<Int, Int> = rootViews().withIndex()
        .flatMap { (rank, view) -> composeRoots(view).map { it.semanticsOwner.unmergedRootSemanticsNode.id to rank } }.toMap()

    private fun composeRoots(view: View): List<ViewRootForTest> = listOfNotNull(view as? ViewRootForTest) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeRoots(group.getChildAt(it)) } } ?: emptyList())

    private fun isShown(node: SemanticsNode) = node.boundsInRoot.width > 0f && node.boundsInRoot.height > 0f

    private fun waitFor(text: String) = await("'$text'") { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().firstOrNull(::isShown) ?: viewShowing(text) }

    /** Runs the app until [value] gives something (up to 30 s). */
    private fun <T : Any> await(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            if (System.currentTimeMillis() > end) error("$what did not show within 30 s")
            idle()
        }
    }

    private fun activity(): Activity {
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        return activity
    }

    /** Runs the main looper and lets background answers (the backend stand-in) arrive until the text stops changing. */
    private fun settle() {
        var last = ""
        var same = 0
        repeat(60) {
            idle()
            val now = visibleText()
            same = if (now == last) same + 1 else 0
            last = now
            if (same >= 3) return
        }
    }

    private fun idle() {
        compose.waitForIdle()
        Thread.sleep(50)
        // The main looper's clock moves on with the wall clock, so delayed work (a splash countdown) runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
        compose.mainClock.advanceTimeBy(50)
        compose.waitForIdle()
        followRestart()
        grantRequestedPermissions()
    }

    /** When the app restarts itself (finishes its activity after starting its launcher activity anew), the new one starts, as on a device. */
    private fun followRestart() {
        if (scenario.state != Lifecycle.State.DESTROYED && !activity().isFinishing) return
        val app = ApplicationProvider.getApplicationContext<Application>()
        val restart = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull { it.component?.packageName == app.packageName && it !in answered } ?: return
        scenario.close()
        scenario = ActivityScenario.launch(restart)
        compose.waitForIdle()
    }

    private fun visibleText(): String = buildString {
        for (root in compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false)) {
            collect(root, this)
        }
        rootViews().forEach { collectViews(it, this) }
    }

    /** The text that View-based screens show (the IM stand-in's lists, a Compose screen's AndroidViews). */
    private fun collectViews(view: View, sb: StringBuilder) {
        if (!view.isShown) return
        when (view) {
            is EditText -> sb.append("[").append(view.text).append("]\n")
            is TextView -> if (view.text.isNotEmpty() && view.getGlobalVisibleRect(Rect())) sb.append(view.text).append('\n')
            is ViewGroup -> for (i in 0 until view.childCount) collectViews(view.getChildAt(i), sb)
        }
    }

    /** The toasts shown since the last screen was written, a "toast: <text>" line each. */
    private fun newToasts(): String {
        val shown = shadowOf(ApplicationProvider.getApplicationContext<Application>()).shownToasts
        return shown.drop(toasts).also { toasts = shown.size }.joinToString("") { toast ->
            // A text toast (Toast.makeText) keeps its text in its shadow; AppToast's is its TextView.
            val text = (toast.view as? TextView)?.text ?: ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract(toast))
            "toast: $text\n"
        }
    }

    private fun collect(node: SemanticsNode, sb: StringBuilder) {
        if (isShown(node)) {
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { sb.append("[").append(it.text).append("]\n") }
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { sb.append(it.text).append('\n') }
        }
        node.children.forEach { collect(it, sb) }
    }

    /** NN-name.png (every window drawn in order: the activity, then dialogs) and NN-name.txt (the visible text, then the toasts shown since). */
    private fun write(name: String) {
        val base = "%02d-%s".format(shot++, name.replace(Regex("[^\\p{L}\\p{N}]+"), "_").take(40))
        File(out, "$base.txt").writeText(visibleText() + newToasts())
        val views = rootViews().filter { it.isShown && it.width > 0 }
        val first = views.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        for (view in views) {
            val at = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        File(out, "$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val field = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(global) as List<View>).toList()
    }

    companion object {
        private var server: BackendServer? = null

        /** Before the application is created: its network module reads the API base once. */
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer().start()
            System.setProperty("talent.api.base", server!!.url())
            System.setProperty("talent.rsa.public_key", server!!.publicKey())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            server?.stop()
        }
    }
}
