/*
 * Reads the saved language and theme choice from the "pref" preferences and turns the choice into
 * a concrete style, stored back under "theme". It then initializes Mobile Ads, opens either
 * LanguageActivity or HomeActivity, and finishes.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.MobileAds

class SplashActivity : AppCompatActivity() {
    /**
     * Set to 1 when the dark style is chosen and 0 for the light one; this class never reads it.
     */
    var themeflag = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("lang", "")
        // 0 follows the system night mode, 1 forces light, 2 forces dark; any other value writes
        // nothing and keeps the earlier "theme".
        val theme = sharedPreferences.getInt("theme_selection", 0)
        val editor = this.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()

        when (theme) {
            0 -> {
                // follow the system night mode
                val mNightMode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                when (mNightMode) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        editor.putInt("theme", R.style.AppTheme)
                        // commit() writes synchronously, so the style is stored before the next
                        // activity starts.
                        editor.commit()
                        themeflag=0
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        editor.putInt("theme", R.style.DarkTheme)
                        editor.commit()
                        themeflag=1;
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag=0
                    }
                }
            }
            1 -> {
                // light mode
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag=0
            }
            2 -> {
                // dark mode
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag=1

            }
        }


        MobileAds.initialize(this) {}

        // An absent key also reads as empty here, so a first launch goes to LanguageActivity.
        if (lang == "") {
            startActivity(Intent(this, LanguageActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

    }
}
