/*
 * Shows a favourite from intent extras alone, with no network request and no cached response.
 * onCreate chooses the theme exactly as DetailActivity does, copies the extras into fields, splits
 * ingredients and directions with brLines and fills every view once. The heart, print and info
 * buttons get listener objects constructed with this activity. Unlike DetailActivity, it requests
 * no ads, and the ingredients appear as one block of text instead of a list.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.recipebook.config.ConfigStore
import app.recipebook.ui.ActionClickListener6
import app.recipebook.ui.PrintClickListener
import app.recipebook.ui.RecipeClickListener
import app.recipebook.ui.RecipeDatabase
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * A stored favourite, shown from the fields its extras carry (one row of the recipe table); it
 * loads nothing. It can be removed, printed, and its info dialog shown.
 */
class FavoriteDetailActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var db: RecipeDatabase
    /**
     * Set to 1 when onCreate chose the dark theme, otherwise 0.
     */
    var themeflag: Int = 0
    lateinit var contentServer: String

    /**
     * Empty when the caller sends no "id" extra.
     */
    lateinit var id: String
    var recipename: String = ""
    var imageurl: String = ""
    var duration: String = ""
    var ingredients: String = ""
    var directions: String = ""
    var servings: String = ""
    /**
     * These are filled from the extras named "calory" and "nutfacts", so a caller must use exactly
     * those keys.
     */
    var calory: String = ""
    var nutfacts: String = ""
    /**
     * Becomes the toolbar title; an absent extra leaves it empty.
     */
    var pageTitle: String = ""

    lateinit var favoriteImageview: ImageView
    // Kept while a print is under way, so the page is not collected before it prints.
    var printWebView: WebView? = null

    /**
     * Nothing is reloaded after this method fills the views, so a change to the stored favourite
     * shows only when the screen is opened again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val p = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val theme_selection = p.getInt("theme_selection", 0)
        // Each branch below commits the chosen style id under "theme". A selection outside 0–2
        // writes nothing, and the light theme applies.
        val ed = p.edit()
        // Selection 0 follows the system night mode, 1 forces light and 2 forces dark.
        when (theme_selection) {
            0 -> {
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        ed.putInt("theme", R.style.DarkTheme)
                        ed.commit()
                        themeflag = 1
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        ed.putInt("theme", R.style.AppTheme)
                        ed.commit()
                        themeflag = 0
                    }
                    // An undefined night mode is treated like day mode.
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        ed.putInt("theme", R.style.AppTheme)
                        ed.commit()
                        themeflag = 0
                    }
                }
            }
            1 -> {
                ed.putInt("theme", R.style.AppTheme)
                ed.commit()
                themeflag = 0
            }
            2 -> {
                ed.putInt("theme", R.style.DarkTheme)
                ed.commit()
                themeflag = 1
            }
        }
        // The theme must be set before setContentView so the inflated views use it.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_favorite_detail)
        db = RecipeDatabase(this)
        contentServer = ConfigStore.getString("content_server_new", "https://content.example/")

        id = intent.getStringExtra("id") ?: ""
        recipename = intent.getStringExtra("recipename") ?: ""
        imageurl = intent.getStringExtra("imageurl") ?: ""
        duration = intent.getStringExtra("duration") ?: ""
        ingredients = intent.getStringExtra("ingredients") ?: ""
        directions = intent.getStringExtra("directions") ?: ""
        servings = intent.getStringExtra("servings") ?: ""
        calory = intent.getStringExtra("calory") ?: ""
        nutfacts = intent.getStringExtra("nutfacts") ?: ""
        // Every missing extra becomes an empty string, so an absent field shows as empty text
        // rather than failing.
        pageTitle = intent.getStringExtra("pageTitle") ?: ""

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = pageTitle

        // Split by the same rules as in DetailActivity: exact "<br>" separators, trimmed lines,
        // and blank lines dropped.
        val ingredientsDataList = brLines(ingredients)
        val directionsDataList = brLines(directions)
        // Only the name is unescaped; the other texts are shown as stored, and the print listener
        // also receives this unescaped name.
        val name = ContentUtils.unescapeHtml(recipename)

        findViewById<TextView>(R.id.detail_name).text = name
        findViewById<TextView>(R.id.detail_duration).text = duration
        findViewById<TextView>(R.id.detail_servings).text = servings
        findViewById<TextView>(R.id.detail_calories).text = calory
        // The ingredients fill one TextView, one per line, instead of a RecyclerView; for example,
        // "rice<br>salt" shows as two lines.
        findViewById<TextView>(R.id.favorite_ingredients).text = ingredientsDataList.joinToString("\n")
        findViewById<TextView>(R.id.detail_directions).text = directionsDataList.joinToString("\n\n")
        val nutrition = nutritionFactsText(this, nutfacts)
        val nutritionText = findViewById<TextView>(R.id.detail_nutrition)
        nutritionText.text = nutrition
        // Without any value the nutrition section stays hidden.
        nutritionText.visibility = if (nutrition.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.detail_nutrition_title).visibility = nutritionText.visibility
        Glide.with(this).load(imageurl).centerCrop().into(findViewById<ImageView>(R.id.detail_image))

        // The filled heart removes the favourite, here and on the server, and closes the screen.
        favoriteImageview = findViewById(R.id.detail_favorite)
        // The heart is set to filled without any database lookup.
        favoriteImageview.setImageResource(R.drawable.ic_favorite_selected)
        favoriteImageview.setOnClickListener(RecipeClickListener(this, 1))
        // This screen uses PrintClickListener rather than DetailPrintClickListener, and gives it
        // the split lists and the unescaped name.
        findViewById<View>(R.id.detail_print).setOnClickListener(
            PrintClickListener(this, name, ingredientsDataList, directionsDataList)
        )
        findViewById<View>(R.id.favorite_info).setOnClickListener(ActionClickListener6(this, 1))

        // Analytics failures are swallowed so that the screen still opens.
        try {
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "FavoriteDetailActivity")
            analytics.logEvent(getString(R.string.appname) + "_Favorite_Detail_Activity", bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * The toolbar's up arrow acts like the back button. Every item, including that one, also goes
     * to the superclass, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
