package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity

/**
 * The first-run welcome that LanguageActivity opens while pref "welcome_done" is 0. Next records
 * welcome_done = 1, so later language choices go straight home, and goes on to home.
 */
class IntroductionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // "theme" holds the style that SplashActivity or LanguageActivity resolved.
        setTheme(pref.getInt("theme", R.style.AppTheme))
        setContentView(R.layout.activity_introduction)
        findViewById<Button>(R.id.introNext).setOnClickListener {
            val editor = pref.edit()
            editor.putInt("welcome_done", 1)
            editor.commit()
            finishAffinity()
            startActivity(Intent(this, HomeActivity::class.java))
        }
    }
}
