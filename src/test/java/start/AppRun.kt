package start

import android.app.Activity
import android.app.Dialog
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.util2.ModuleRouter
import com.google.gson.JsonElement
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.Closeable
import java.time.Duration

/**
 * Runs the app as a user would, under Robolectric: stubs/server on 127.0.0.1 with the app's server setting
 * pointed at it, the manifest's launcher, and each screen that the app moves on to.
 */
class AppRun : Closeable {

    val server: StubServer = StubServer.start(StubServer.defaultSeed(), 0)
    private val controllers = ArrayList<ActivityController<out Activity>>()
    lateinit var activity: Activity
        private set

    init {
        DeviceKeyStore.install()
        System.setProperty("scm.server.url", server.baseUrl())
    }

    /** Opens the activity that the manifest names as the launcher. */
    fun launch(): Activity {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A phone has an Android ID; Robolectric's emulated one starts without.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4e60")
        return open(application.packageManager.getLaunchIntentForPackage(application.packageName)!!)
    }

    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        activity = controller.get()
        return activity
    }

    /** Recreates the current screen as a rotation does: its fragments are saved and restored by the fragment manager. */
    fun recreate(): Activity {
        activity = controllers.last().recreate().get()
        return activity
    }

    /** Lets the app run (the main looper, and the server calls on OkHttp's threads) until [done] holds. */
    fun runUntil(timeoutMillis: Long = 20_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * Lets the app run until [done] holds of the server's state, read under its lock (the routes change it there, on
     * the server's thread); fails showing [part] when it never does.
     */
    fun awaitServer(part: JsonElement, timeoutMillis: Long = 20_000, done: () -> Boolean) {
        val state = server.state()
        if (!runUntil(timeoutMillis) { synchronized(state) { done() } }) fail(synchronized(state) { part.toString() })
    }

    /**
     * Lets the app run until it starts another screen, and opens that one; null when it stays. The default wait is
     * long because the splash's chain of server calls, right after a fork starts, can take over 20 s on a loaded machine.
     */
    fun follow(timeoutMillis: Long = 60_000): Activity? {
        var next: Intent? = null
        runUntil(timeoutMillis) {
            next = shadowOf(activity).nextStartedActivity
                ?: shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            next != null
        }
        return next?.let { open(it) }
    }

    /** Types [text] into the field with id [idName] (or the first text field inside that view). */
    fun type(idName: String, text: String) {
        val field = firstOf(find(idName), EditText::class.java) ?: error("no text field in $idName")
        field.setText(text)
    }

    /** Types [text] into the field with id [idName] (or the first text field inside it) in the dialog that shows. */
    fun typeInDialog(idName: String, text: String) {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        val field = firstOf(ShadowDialog.getLatestDialog().findViewById(id), EditText::class.java) ?: error("no text field in $idName")
        field.setText(text)
    }

    fun click(idName: String) {
        find(idName).performClick()
    }

    /** Clicks the view with id [idName] in [dialog] (by default the one that shows over the screen). */
    fun clickInDialog(idName: String, dialog: Dialog = ShadowDialog.getLatestDialog()) {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        dialog.findViewById<View>(id).performClick()
    }

    /** Opens the option list of the field [field] and picks [option] in it (Done). */
    fun pick(field: View, option: String) {
        firstOf(field, EditText::class.java)!!.performClick()
        runUntil { screenText().contains(option) } || error("no \"$option\" in ${screenText()}")
        clickText(option)
        clickInDialog("btnDone")
    }

    /** Clicks the shown view (on the screen or in a dialog over it) whose text is [text], or its clickable parent. */
    fun clickText(text: String) {
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)
        val view = roots.firstNotNullOfOrNull { withText(it, text) } ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        clickUp(view)
    }

    /** Lets the app run until the popup that shows has a view with text [text], and clicks it (or its clickable parent). */
    fun clickInPopup(text: String) {
        var view: View? = null
        runUntil { view = popup()?.let { withText(it, text) }; view != null } || error("no \"$text\" in a popup")
        clickUp(view!!)
    }

    /** The content of the popup window that shows last. */
    fun popup(): View? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow?.contentView

    private fun clickUp(view: View) {
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
    }

    fun withText(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString()?.trim() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) withText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Opens the menu ("More" in the bottom navigation), clicks its row [row] and opens the screen that the row starts. */
    fun openFromMenu(row: String, timeoutMillis: Long = 20_000): Activity? {
        clickText("More")
        return openByText(row, timeoutMillis)
    }

    /** Lets the app run until the screen shows [text], clicks it and opens the screen that it starts. */
    fun openByText(text: String, timeoutMillis: Long = 20_000): Activity? {
        runUntil { screenText().contains(text) } || error("no \"$text\" on ${activity.javaClass.simpleName}")
        clickText(text)
        return follow(timeoutMillis)
    }

    /** Starts the app, signs in as jsmith and opens [module] the way the home screen does (ModuleRouter). */
    fun openModule(module: String, bundle: Bundle = Bundle(), timeoutMillis: Long = 20_000): Activity? {
        launch()
        follow()
        signIn()
        ModuleRouter.launchModule(activity, module, bundle)
        return follow(timeoutMillis)
    }

    /** Signs in on the sign-in screen as a seeded user and opens the screen that the app moves on to. */
    fun signIn(userName: String = "jsmith", password: String = "Winter#2026", timeoutMillis: Long = 20_000): Activity? {
        type("eltUsername", userName)
        type("eltPassword", password)
        click("btnLogin")
        return follow(timeoutMillis)
    }

    /** The view with id [idName] on [on] (by default the current screen). */
    fun find(idName: String, on: Activity = activity): View {
        val id = on.resources.getIdentifier(idName, "id", on.packageName)
        return on.findViewById(id) ?: error("no view $idName on ${on.javaClass.simpleName}")
    }

    fun <T : View> firstOf(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) firstOf(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The texts that the screen (and a dialog over it) shows, top to bottom. */
    fun screenText(): List<String> {
        val texts = ArrayList<String>()
        collect(activity.window.decorView, texts)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { collect(it, texts) }
        return texts
    }

    /** The texts that [view] and the views inside it show. */
    fun texts(view: View): List<String> = ArrayList<String>().also { collect(view, it) }

    private fun collect(view: View, into: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifBlank { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) into += text.trim()
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    override fun close() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
        System.clearProperty("scm.server.url")
    }
}
