/*
 * Shows a language picker whose theme follows a saved preference, saves the chosen language code,
 * and then moves the user on to either the introduction or the home screen. All reads and writes
 * go to the private "pref" preferences file. onCreate first resolves and applies the theme, then
 * builds the screen and pre-checks the radio button for the saved "lang". It also starts
 * requestServer, which runs in the background and later stores a "region" value. The Next button
 * writes "lang" and routes by the "welcome_done" flag.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LanguageActivity : AppCompatActivity() {
    /**
     * Set to 1 when the dark style is chosen and 0 for the light style, before setTheme reads it.
     */
    var themeflag = 0
    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themepref = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val themeSelection = themepref.getInt("theme_selection", 0)
        val premium = themepref.getInt("premiumuser", 0)
        val editor = this.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
        // A theme_selection of 0 follows the system night mode, 1 forces light and 2 forces dark,
        // and the chosen style id is saved under "theme". For example, 0 with the system in night
        // mode gives DarkTheme and themeflag 1. Any other value writes nothing and leaves
        // themeflag at 0.
        when (themeSelection) {
            0 -> when (resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    editor.commit()
                    themeflag = 1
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
        // setTheme has to run before setContentView, or the layout would inflate with the manifest
        // theme instead.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_language)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        // The toolbar becomes an action bar with an up arrow only when the caller passes "yes". A
        // missing extra turns into the string "null", so it stays off.
        val enablebackpress: String? = intent.getStringExtra("enableBackpress")
        if (enablebackpress.toString() == "yes") {
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.title = getString(R.string.languages)
        }
        // The request is not awaited, so the screen carries on building while the lookup runs.
        requestServer("https://appserver.example/api/ipcountry.php")
        // An empty string means no language has been saved yet, so English is pre-checked. A saved
        // code that is not in this chain leaves every button unchecked.
        var radioset = themepref.getString("lang", "")
        if (radioset == "en") {
            val radio0 = findViewById<RadioButton>(R.id.radio0)
            radio0.isChecked = true
        } else if (radioset == "it") {
            val radio3 = findViewById<RadioButton>(R.id.radio3)
            radio3.isChecked = true
        } else if (radioset == "es") {
            val radio4 = findViewById<RadioButton>(R.id.radio4)
            radio4.isChecked = true
        } else if (radioset == "nl") {
            val radio7 = findViewById<RadioButton>(R.id.radio7)
            radio7.isChecked = true
        } else if (radioset == "fr") {
            val radio8 = findViewById<RadioButton>(R.id.radio8)
            radio8.isChecked = true
        } else if (radioset == "ru") {
            val radio18 = findViewById<RadioButton>(R.id.radio18)
            radio18.isChecked = true
        } else if (radioset == "de") {
            val radio20 = findViewById<RadioButton>(R.id.radio20)
            radio20.isChecked = true
        } else if (radioset == "pl") {
            val radio21 = findViewById<RadioButton>(R.id.radio21)
            radio21.isChecked = true
        } else if (radioset == "pt-BR") {
            val radio22 = findViewById<RadioButton>(R.id.radio22)
            radio22.isChecked = true
        } else if (radioset == "hi") {
            val radio23 = findViewById<RadioButton>(R.id.radio23)
            radio23.isChecked = true
        } else if (radioset == "zh-CN") {
            val radio24 = findViewById<RadioButton>(R.id.radio24)
            radio24.isChecked = true
        } else if (radioset == "ar") {
            val radio25 = findViewById<RadioButton>(R.id.radio25)
            radio25.isChecked = true
        } else if (radioset == "") {
            val radiodf = findViewById<RadioButton>(R.id.radio0)
            radiodf.isChecked = true
        }
        val next = findViewById<Button>(R.id.button1)
        next.setOnClickListener {
            // With nothing checked, the group returns -1, which falls to else and keeps the
            // previously saved code, possibly "".
            radioset = when (findViewById<RadioGroup>(R.id.radioGroup1).checkedRadioButtonId) {
                R.id.radio4 -> "es"
                R.id.radio7 -> "nl"
                R.id.radio8 -> "fr"
                R.id.radio18 -> "ru"
                R.id.radio21 -> "pl"
                R.id.radio20 -> "de"
                R.id.radio22 -> "pt-BR"
                R.id.radio23 -> "hi"
                R.id.radio25 -> "ar"
                R.id.radio24 -> "zh-CN"
                R.id.radio0 -> "en"
                R.id.radio3 -> "it"
                else -> radioset
            }
            // commit writes synchronously, so the next activity already sees the new "lang".
            val editor2 = this.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            editor2.putString("lang", radioset)
            editor2.commit()
            val prefs = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
            // When welcome_done is 0, the introduction opens and this screen closes. Otherwise
            // finishAffinity clears the whole task first, so the home screen starts as the only
            // activity.
            if (prefs.getInt("welcome_done", 0) == 0) {
                val intro = Intent(this, IntroductionActivity::class.java)
                startActivity(intro)
                finish()
            } else {
                finishAffinity()
                val home = Intent(this, HomeActivity::class.java)
                startActivity(home)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow is treated the same as a back press.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // Fetches the region code for this device from the server; unknown answers are stored as "NA"
    fun requestServer(urlarg: String) {
        // A malformed URL leaves geturl null, so the read below is skipped and the result is null.
        var geturl: URL? = null
        try {
            geturl = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        // The network read runs on the IO dispatcher. An IOException is swallowed and the block
        // yields Unit instead of text.
        val deferred =
            lifecycleScope.async(Dispatchers.IO) {
                try {
                    geturl?.readText()
                } catch (e: IOException) {
                }
            }
        // Waits on the main thread for the read and then stores the outcome, which can happen
        // after onCreate has returned.
        this.lifecycleScope.launch(Dispatchers.Main) {
            val result = deferred.await()
            val editor2 = getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            // The reply must equal one of these codes exactly. A null result becomes "null" and a
            // failed read becomes "kotlin.Unit", so both miss, as does a body with a trailing
            // newline such as "EU\n".
            val region = listOf("AF", "AN", "AS", "EU", "IN", "NA", "OC", "SA")
            val xresult = result.toString()
            if (xresult in region) {
                editor2.putString("region", xresult)
                editor2.commit()
            } else {
                editor2.putString("region", "NA")
                editor2.commit()
            }
        }
    }
}
