/*
 * Builds the settings screen. onCreate turns theme_selection and the system night mode into a
 * style, stores it under "theme" in the shared "pref" file and applies it before inflating the
 * layout. It then wires the rows for theme, notifications, language, premium and profile. The
 * prefs object and its editor are handed to NotificationToggleListener, and the ON or OFF text is
 * read from "notification2" when the screen is built. A theme change goes through applyTheme,
 * whose recreate runs onCreate again and re-reads the prefs.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.recipebook.ui.ActionClickListener4
import app.recipebook.ui.ActionClickListener5
import app.recipebook.ui.ActionClickListener6
import app.recipebook.ui.NotificationToggleListener

class SettingsActivity : AppCompatActivity() {
    /**
     * 1 means DarkTheme and 0 means AppTheme; only the when below changes it, and it starts at 0.
     */
    var themeflag = 0
    var lang = ""
    lateinit var toolbar: Toolbar
    lateinit var notificationLinearlayout: LinearLayout
    lateinit var notificationstatusTextview: TextView
    lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        when (prefs.getInt("theme_selection", 0)) {
            // Selection 0 follows the system night mode, 1 forces light and 2 forces dark.
            0 -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    editor.commit()
                    themeflag = 1
                }
                else -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
                }
            }
            1 -> {
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag = 0
            }
            2 -> {
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag = 1
            }
        }
        // Applied before inflation, because views inflated earlier would keep the old style.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_settings)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.settings)
        lang = prefs.getString("lang", "").toString()

        // Theme: the dialog's three choices store theme_selection 0, 1 or 2 and call applyTheme().
        findViewById<View>(R.id.settings_theme).setOnClickListener(ActionClickListener5(this, 4))

        // notification2 is 0 (or unset) while the daily notifications are on, 1 once turned off.
        notificationLinearlayout = findViewById(R.id.notificationLinearlayout)
        notificationstatusTextview = findViewById(R.id.notificationstatusTextview)
        progressBar = findViewById(R.id.progressBar)
        if (prefs.getInt("notification2", 0) == 0) {
            notificationstatusTextview.text = "ON"
        } else {
            notificationstatusTextview.text = "OFF"
        }
        // The listener receives the same prefs and editor this method used, not fresh ones.
        notificationLinearlayout.setOnClickListener(NotificationToggleListener(this, prefs, editor))

        // This screen does not finish itself here, so it stays below the language screen in the
        // back stack.
        findViewById<View>(R.id.settings_language).setOnClickListener {
            val intent = Intent(this, LanguageActivity::class.java)
            // Shows the language screen's up arrow and title.
            intent.putExtra("enableBackpress", "yes")
            startActivity(intent)
        }
        findViewById<View>(R.id.settings_premium).setOnClickListener(ActionClickListener4(this, 2))
        findViewById<View>(R.id.settings_profile).setOnClickListener(ActionClickListener6(this, 7))
    }

    // The theme is chosen in onCreate from theme_selection, so the screen is built again.
    fun applyTheme() {
        // recreate destroys this instance and builds a new one, so themeflag and lang are worked
        // out again from the prefs rather than carried over.
        recreate()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
