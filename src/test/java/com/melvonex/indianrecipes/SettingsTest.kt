/*
 * Robolectric tests that drive the settings, language, premium and incoming-message paths through
 * the AppDriver rule, then check the "pref" preference file, the theme of the current activity and
 * the notification manager. The helpers set up the starting state: home() writes the language and
 * welcome flag before launching HomeActivity, settings() clicks through from there, and purchase()
 * waits until the purchase screen has loaded its product details. Each purchase test records its
 * purchase in BillingClient, and those records are cleared after every test. The message tests
 * create the messaging service directly and read the last notification it posted.
 */
package com.melvonex.indianrecipes

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import app.recipebook.ui.TaskCompleteListener
import app.recipebook.ui.TaskResultListener
import com.android.billingclient.api.BillingClient
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Settings (theme, notifications, language), the premium purchase and received notifications. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * home() and settings() return this same instance, so a test's local app and this field are
     * one object.
     */
    @get:Rule val app = AppDriver()
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Clears the purchases recorded with recordPurchaseForTests, so the purchase and restore flows
     * of the next test do not find them.
     */
    @After fun forgetPurchases() = BillingClient.resetForTests()

    /** Home with a language chosen and the welcome done, as after the first start. */
    private fun home(): AppDriver {
        // commit writes synchronously, so the activity launched on the next line already sees the
        // language and the welcome flag.
        prefs.edit().putString("lang", "en").putInt("welcome_done", 1).commit()
        return app.also { it.launch(HomeActivity::class.java) }
    }

    private fun settings(): AppDriver = home().also { it.click("homeSettings") }

    /**
     * callGetThemeResId gives the style the activity last set, so this tells which theme the
     * screen opened with.
     */
    private fun themeOf(app: AppDriver) = shadowOf(app.current).callGetThemeResId()

    private fun status(app: AppDriver) = (app.current as SettingsActivity).notificationstatusTextview.text.toString()

    private fun purchase(app: AppDriver) {
        // A click returns before the billing query answers, so the looper runs until the one-time
        // product details are loaded.
        app.settleUntil { (app.current as? PurchaseActivity)?.skudetailsonetime != null }
    }

    // Job 1: each choice of the theme dialog stores its selection, and the screens open in its style.
    @Test fun themeChoicesStoreTheirSelectionAndScreensOpenInTheirStyle() {
        val app = settings()
        app.click("settings_theme")
        assertEquals(listOf("Theme", "System default", "Light", "Dark"), app.texts())
        // The theme dialog's buttons reuse other view names: cancel_button picks Dark (selection
        // 2), save_button Light (1) and shopping_list System default (0), as the asserts below
        // show.
        app.click("cancel_button")
        assertEquals(2, prefs.getInt("theme_selection", -1))
        assertEquals(R.style.DarkTheme, themeOf(app))
        // The "theme" key stores the style resource id itself, while "theme_selection" stores the
        // dialog index.
        assertEquals(R.style.DarkTheme, prefs.getInt("theme", 0))
        app.click("settings_premium")
        // A screen opened after the choice also takes the stored dark style.
        assertEquals(R.style.DarkTheme, themeOf(app))
        app.back()
        app.click("settings_theme")
        app.click("save_button")
        assertEquals(1, prefs.getInt("theme_selection", -1))
        assertEquals(R.style.AppTheme, themeOf(app))
        app.click("settings_language")
        assertEquals(R.style.AppTheme, themeOf(app))
        app.back()
        app.click("settings_theme")
        app.click("shopping_list")
        assertEquals(0, prefs.getInt("theme_selection", -1))
        assertEquals(R.style.AppTheme, themeOf(app))
        // Picking a choice closes the dialog.
        assertEquals(null, app.dialog())
    }

    @Test fun systemChoiceFollowsTheNightMode() {
        // Selection 0 follows the night qualifier, so "+night" gives DarkTheme.
        RuntimeEnvironment.setQualifiers("+night")
        prefs.edit().putInt("theme_selection", 0).commit()
        app.launch(SettingsActivity::class.java)
        assertEquals(R.style.DarkTheme, themeOf(app))
    }

    // Job 2: the switch turns the notifications off and on again, showing and storing the choice.
    @Test fun notificationSwitchTurnsOffAndOnAndStoresIt() {
        val app = settings()
        assertEquals("ON", status(app))
        app.click("notificationLinearlayout")
        assertEquals("OFF", status(app))
        // The key is 1 when notifications are off and 0 when on; with the key absent, the first
        // screen showed ON.
        assertEquals(1, prefs.getInt("notification2", 0))
        // After the topic change finishes, the row is clickable again and the spinner is hidden.
        assertTrue(app.view<View>("notificationLinearlayout").isClickable)
        assertEquals(View.GONE, app.view<View>("progressBar").visibility)
        // the home screen keeps the choice: it subscribes again only while they are on
        app.launch(HomeActivity::class.java)
        assertEquals(1, prefs.getInt("notification2", 0))
        app.back()
        app.click("notificationLinearlayout")
        assertEquals("ON", status(app))
        assertEquals(0, prefs.getInt("notification2", 1))
        app.launch(SettingsActivity::class.java)
        assertEquals("ON", status(app))
        // Writing the key directly and relaunching shows the screen reads its status from the
        // stored value.
        prefs.edit().putInt("notification2", 1).commit()
        app.launch(SettingsActivity::class.java)
        assertEquals("OFF", status(app))
    }

    @Test fun aFailedTopicChangeKeepsTheStatusAndFreesTheRow() {
        val settings = app.launch(SettingsActivity::class.java)
        // Each listener is run against a failed task after the row is put into its busy state: not
        // clickable, spinner showing, placeholder text.
        for (listener in listOf(TaskCompleteListener(settings, prefs.edit(), 1), TaskResultListener(settings, prefs.edit(), 0))) {
            settings.notificationLinearlayout.isClickable = false
            settings.progressBar.visibility = View.VISIBLE
            settings.notificationstatusTextview.text = "unchanged"
            // Tasks.forException gives a Task that has already failed, so onComplete takes its
            // failure path at once.
            listener.onComplete(Tasks.forException(RuntimeException("offline")))
            assertEquals("unchanged", status(app))
            assertFalse(prefs.contains("notification2"))
            assertTrue(settings.notificationLinearlayout.isClickable)
            assertEquals(View.GONE, settings.progressBar.visibility)
        }
    }

    // Job 3: the language screen opened from settings has its up arrow and title, and a new choice
    // is stored and opens home.
    @Test fun languageChangedFromSettings() {
        val app = settings()
        app.click("settings_language")
        assertTrue(app.current is LanguageActivity)
        assertEquals("Languages", app.title())
        // Opened from settings, the language screen has an action bar with the up arrow; at first
        // start it has none (next test).
        val bar = (app.current as AppCompatActivity).supportActionBar!!
        assertTrue(bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        app.menu("up")
        assertTrue(app.current is SettingsActivity)
        app.click("settings_language")
        // radio3 with button1 stores "it" and goes on to home, not back to settings.
        app.click("radio3")
        app.click("button1")
        assertEquals("it", prefs.getString("lang", ""))
        assertTrue(app.current is HomeActivity)
    }

    @Test fun languageScreenOfTheFirstStartHasNoUpArrow() {
        app.launch(LanguageActivity::class.java)
        assertEquals(null, (app.current as AppCompatActivity).supportActionBar)
    }

    // Job 4: the three offers, an unpaid purchase, restore with none found, terms and subscriptions.
    @Test fun premiumShowsOffersStaysUnpaidAndOpensTermsAndSubscriptions() {
        val app = home()
        app.click("homePremium")
        purchase(app)
        val texts = app.texts()
        // The full text list is the failure message, so a missing price shows everything that was
        // on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("₹99.00 / month", "₹799.00 / year", "₹1,999.00")))
        assertFalse(texts.contains("Free trial included"))
        // With no recorded purchase, tapping an offer leaves the screen open and premiumuser at 0.
        app.click("monthlycard")
        assertTrue(app.current is PurchaseActivity)
        assertEquals(0, prefs.getInt("premiumuser", 0))
        app.click("termsofuse")
        app.click("managesubscriptionbtn")
        // Both links leave the app as intents collected in the driver's outside list, in the order
        // they were tapped.
        assertEquals(listOf("http://apps.example/terms.php", "https://play.google.com/store/account/subscriptions"),
            app.outside.map { it.data.toString() })
        app.click("close_button")
        assertTrue(app.current is HomeActivity)
    }

    @Test fun restoreWithNoPurchaseKeepsPremiumUserZero() {
        // The test starts as premium, so it proves restore writes 0 when nothing is found.
        prefs.edit().putInt("premiumuser", 1).commit()
        val app = settings()
        app.click("settings_premium")
        purchase(app)
        // Takes any earlier toast, so the later newToast returns only the restore's message.
        app.newToast()
        app.click("button_restore")
        app.settleUntil { prefs.getInt("premiumuser", 1) == 0 }
        assertEquals(0, prefs.getInt("premiumuser", 1))
        assertEquals("No purchase found", app.newToast())
        assertTrue(app.current is PurchaseActivity)
    }

    @Test fun recordedPurchaseMakesPremiumUser() {
        // With a recorded subscription, the yearly card's purchase succeeds, stores premiumuser 1
        // and returns to home, whose field also holds 1.
        BillingClient.recordPurchaseForTests("recipes_yearly3")
        val app = settings()
        app.click("settings_premium")
        purchase(app)
        app.click("yearlycard")
        app.settleUntil { app.current is HomeActivity }
        assertEquals(1, prefs.getInt("premiumuser", 0))
        assertEquals(1, (app.current as HomeActivity).premiumuser)
    }

    @Test fun restoreFindsARecordedOneTimePurchase() {
        // Restore finds the one-time product as well and returns to home.
        BillingClient.recordPurchaseForTests("recipes_inapp")
        val app = home()
        app.click("homePremium")
        purchase(app)
        app.click("button_restore")
        app.settleUntil { app.current is HomeActivity }
        assertEquals(1, prefs.getInt("premiumuser", 0))
    }

    // Job 5: a message with a title raises a notification that opens the language screen or home.
    private fun receive(vararg pairs: Pair<String, String>): Notification? {
        // RemoteMessage reads notification fields from "gcm.n." keys in its bundle; the service is
        // created and given the message directly, and the last posted notification is returned, or
        // null if none was posted.
        val bundle = Bundle()
        pairs.forEach { bundle.putString(it.first, it.second) }
        Robolectric.buildService(FirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
        return shadowOf(manager).allNotifications.lastOrNull()
    }

    /**
     * Names the activity that the notification's PendingIntent would start.
     */
    private fun opens(n: Notification) = shadowOf(n.contentIntent).savedIntent.component!!.className

    @Test fun messageWithTitleRaisesNotificationThatOpensLanguageOrHome() {
        // The message title becomes the notification text and the app name its title; with no
        // language stored, the notification opens the language screen.
        val n = receive("gcm.n.title" to "Dal of the day")!!
        assertEquals("Dal of the day", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(context.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(LanguageActivity::class.java.name, opens(n))
        prefs.edit().putString("lang", "en").commit()
        // Once a language is set, the text is one of the strings message0 to message7, so the test
        // only checks that the shown text is one of them.
        val stored = (0..7).map { context.getString(context.resources.getIdentifier("message$it", "string", context.packageName)) }
        val recipes = receive("gcm.n.title" to "Recipes")!!
        assertTrue(stored.contains(recipes.extras.getCharSequence(Notification.EXTRA_TEXT).toString()))
        assertEquals(HomeActivity::class.java.name, opens(recipes))
    }

    @Test fun messageWithoutTitleRaisesNothing() {
        // A missing title, an empty title and a data-only message each post nothing.
        assertEquals(null, receive("gcm.n.body" to "no title"))
        assertEquals(null, receive("gcm.n.title" to "", "gcm.n.body" to "empty title"))
        assertEquals(null, receive("key" to "data only"))
    }
}
