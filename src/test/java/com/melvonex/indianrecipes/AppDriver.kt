package com.melvonex.indianrecipes

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import contentserver.ContentServer
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * Runs the app under Robolectric as a device would: starts the content stand-in, launches an
 * activity, follows every activity the app starts, and acts on the foreground screen by resource
 * id names. AppRun and the tests drive the app through it. As a test's rule it closes the test's
 * screens when the test ends.
 */
class AppDriver : TestRule {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var toastsSeen = 0

    /** Intents the app started that no activity of this app handles (share, browser, print). */
    val outside = ArrayList<Intent>()

    init {
        // A test starts the app as a new process, whose snackbar queue is empty. Robolectric renews
        // Android's state for each test but not Material's queue, where a snackbar an earlier test
        // left showing (on the paused clock LENGTH_SHORT never runs out) would stay first, and the
        // next snackbar would wait behind it held only weakly: a garbage collection in that wait
        // drops it unseen.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        ContentServer.start()
        ContentServer.reset()
        FirebaseAuth.resetForTests()
    }

    private val port = System.getProperty(ContentServer.PORT_PROPERTY)

    val current: Activity get() = stack.last().get()

    /** Starts an activity as the launcher (or another app) would, then settles. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(Intent.ACTION_MAIN)): T {
        intent.setClass(RuntimeEnvironment.getApplication(), cls)
        push(intent)
        settle()
        @Suppress("UNCHECKED_CAST")
        return current as T
    }

    /**
     * Starts the app from the launcher on the same install: SplashActivity, as a tap on its icon,
     * after the screens of an earlier start have closed.
     */
    fun launchApp(): Activity {
        close()
        return launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    }

    /** Closes every screen, the foreground one first, as the system does when the app's task ends. */
    fun close() {
        if (stack.isNotEmpty()) stack.removeAt(stack.size - 1).pause().stop().destroy()
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs a test, then closes its screens. A screen left open would go on with its background
     * reads, and their answers would reach the main thread in a later test, or while Robolectric
     * sets the next test up, and lay out views of a finished test.
     */
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            base.evaluate()
            close()
        }
    }

    private fun push(intent: Intent) {
        if (stack.isNotEmpty()) stack.last().pause().stop()
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /**
     * Runs the main looper, with pauses for the app's background reads, until nothing is left to
     * do, then follows started activities and drops finished ones.
     */
    fun settle(millis: Long = 800) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            Thread.sleep(25)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        follow()
    }

    /** Settles until the condition holds or the time is up; answers whether it holds. */
    fun settleUntil(millis: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            settle(100)
            if (condition()) return true
        }
        return condition()
    }

    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            val target = intent.component?.className
            if (target != null && target.startsWith(BuildConfig.APPLICATION_ID)) push(intent) else outside.add(intent)
            shadowOf(Looper.getMainLooper()).idle()
        }
        var uncovered = false
        while (stack.size > 1 && stack.last().get().isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            uncovered = true
        }
        if (uncovered) stack.last().restart().start().resume()
    }

    fun id(name: String): Int {
        val res = current.resources
        val found = if (name.startsWith("android:")) res.getIdentifier(name.removePrefix("android:"), "id", "android")
        else res.getIdentifier(name, "id", current.packageName)
        require(found != 0) { "no id named $name" }
        return found
    }

    /** The dialog in front of the foreground screen, if one shows there. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && owner(it.context) === current }

    private fun owner(context: Context): Context =
        if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** Finds a view by id name in the dialog in front, else in the foreground activity. */
    fun <V : View> view(name: String): V {
        val id = id(name)
        return (dialog()?.findViewById<V>(id) ?: current.findViewById<V>(id))
            ?: throw IllegalArgumentException("no view $name on ${current.javaClass.simpleName}")
    }

    fun click(name: String) {
        val nav = current.findViewById<BottomNavigationView?>(R.id.nav_view)
        val id = id(name)
        if (dialog() == null && nav != null && nav.menu.findItem(id) != null) nav.selectedItemId = id
        else clickable(view(name)).performClick()
        settle()
    }

    fun type(name: String, text: String) {
        view<EditText>(name).setText(text)
        settle(200)
    }

    /** Types text into a search field, so that its suggestions show, then presses the keyboard's search action. */
    fun submit(name: String, text: String) {
        val search = view<SearchView>(name)
        search.setQuery(text, false)
        settle(200)
        search.findViewById<TextView>(id("android:search_src_text")).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
    }

    /** Scrolls a list until the row at position shows, without tapping it; answers the list. */
    fun scroll(listName: String, position: Int, millis: Long = 800): RecyclerView {
        val list = view<RecyclerView>(listName)
        list.scrollToPosition(position)
        settle(millis)
        return list
    }

    private fun row(listName: String, position: Int): View =
        scroll(listName, position, 200).findViewHolderForAdapterPosition(position)?.itemView
            ?: throw IllegalArgumentException("$listName has no row $position")

    /** Taps the row at position of a list: its own click listener, else its first clickable child. */
    fun item(listName: String, position: Int) {
        clickable(row(listName, position)).performClick()
        settle()
    }

    /** Long-presses the row at position of a list: its own long-press listener, else its first long-clickable child. */
    fun longclick(listName: String, position: Int) {
        row(listName, position).let { first(it) { v -> v.isLongClickable } ?: it }.performLongClick()
        settle()
    }

    /** The view itself if it has a click listener, else its first child that has one, else the view. */
    private fun clickable(view: View): View = first(view) { it.hasOnClickListeners() } ?: view

    private fun first(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) first(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** The list of the popup menu that shows, if one does. */
    private fun popupMenu(): ListView? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        ?.takeIf { it.isShowing }?.let { first(it.contentView) { v -> v is ListView } as ListView? }

    /** The item titles of the popup menu that shows (none without one). */
    fun popupTitles(): List<String> =
        popupMenu()?.let { menu -> (0 until menu.adapter.count).map { (menu.adapter.getItem(it) as MenuItem).title.toString() } } ?: emptyList()

    /** Chooses an item of the popup menu that shows, by its title. */
    fun popup(title: String) {
        val position = popupTitles().indexOf(title)
        require(position >= 0) { "no popup menu item \"$title\" shows" }
        popupMenu()!!.let { it.performItemClick(null, position, it.adapter.getItemId(position)) }
        settle()
    }

    /**
     * Answers the outside screen that the app opened last for a result, as a user would: the
     * permissions it asks for are allowed, a picker returns a small photo that the run makes.
     * Answers the intent that opened it.
     */
    fun pick(): Intent {
        val request = request()
        val permissions = request.getStringArrayExtra(PERMISSION_NAMES)
        if (permissions != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
            answer(request, Activity.RESULT_OK, Intent().putExtra(PERMISSION_NAMES, permissions)
                .putExtra(PERMISSION_RESULTS, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }))
        } else {
            val photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 120, 30)) }
            answer(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(save(photo, "picked-photo"))))
        }
        return request
    }

    /** The outside screen that the app opened last for a result returns with none (a cancelled picker or sign-in). */
    fun cancel(): Intent = request().also { answer(it, Activity.RESULT_CANCELED, null) }

    private fun request(): Intent = generateSequence { shadowOf(current).nextStartedActivityForResult }
        .lastOrNull { it.requestCode >= 0 && it.intent.component?.className?.startsWith(BuildConfig.APPLICATION_ID) != true }
        ?.intent ?: throw IllegalStateException("no outside screen waits for an answer")

    private fun answer(request: Intent, result: Int, data: Intent?) {
        shadowOf(current).receiveResult(request, result, data)
        settle()
    }

    /** Takes the content stand-in out of the app's reach, as a device without network; online() brings it back. */
    fun offline() {
        System.setProperty(ContentServer.PORT_PROPERTY, "1")
    }

    fun online() {
        System.setProperty(ContentServer.PORT_PROPERTY, port)
    }

    /** Runs block offline, then goes online again. */
    fun <T> offline(block: () -> T): T {
        offline()
        try {
            return block()
        } finally {
            online()
        }
    }

    /** Presses a button of the alert dialog in front: positive, negative or neutral. */
    fun dialogButton(which: String) {
        val button = when (which) {
            "positive" -> android.content.DialogInterface.BUTTON_POSITIVE
            "negative" -> android.content.DialogInterface.BUTTON_NEGATIVE
            else -> android.content.DialogInterface.BUTTON_NEUTRAL
        }
        when (val d = dialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(button).performClick()
            is android.app.AlertDialog -> d.getButton(button).performClick()
            else -> throw IllegalStateException("no alert dialog shows")
        }
        settle()
    }

    /** Selects an options-menu item (or "up" for the toolbar's up arrow). */
    fun menu(name: String) {
        shadowOf(current).clickMenuItem(if (name == "up") android.R.id.home else id(name))
        settle()
    }

    /** Presses back: the dialog in front closes first, as on a device. */
    fun back() {
        dialog()?.onBackPressed() ?: current.onBackPressed()
        settle()
    }

    /** The texts a user sees: the dialog in front if one shows, else the foreground screen. */
    fun texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString().trim())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk((dialog()?.window ?: current.window).decorView)
        return out
    }

    /** A toast shown since the last call, if any. */
    fun newToast(): String? {
        val count = ShadowToast.shownToastCount()
        if (count == toastsSeen) return null
        toastsSeen = count
        return ShadowToast.getTextOfLatestToast()
    }

    fun title(): String =
        ((current as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.title ?: current.title)?.toString() ?: ""

    /** Saves a PNG of the foreground screen (or the dialog in front) under target/. */
    fun shot(name: String): File {
        val root = (dialog()?.window ?: current.window).decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return save(bitmap, name)
    }

    private fun save(bitmap: Bitmap, name: String): File {
        val file = File("target", "$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private companion object {
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
