/*
 * Shows one recipe fetched by URL and lets the user act on it. onCreate resolves and stores the
 * theme, inflates the layout, reads the url, id and pageTitle extras and calls loadFromServer.
 * loadFromServer reads the response on the IO dispatcher and hands its Deferred to
 * loadFromServerBody on the main thread. On a response containing "data", jsonProcess fills the
 * recipe fields and the two line lists, and showResult then binds them to the views and attaches
 * the favourite, edit, delete, print and share listeners. The recipe fields are shared state:
 * showResult, onShareClick and the print listener all read what the last jsonProcess wrote, so
 * binding has to come after parsing.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import app.recipebook.config.ConfigStore
import app.recipebook.ui.ActionClickListener4
import app.recipebook.ui.ActionClickListener6
import app.recipebook.ui.MenuClickListener
import app.recipebook.ui.MyRecipePrintClickListener
import app.recipebook.ui.RecipeDatabase
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * One of the user's own recipes: loads the "url" extra (myrecipedetail.php) and shows it, with
 * favourite, edit, delete, print and share. Nothing is cached; offline, a retry dialog reopens it.
 */
class MyRecipeDetailActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var progressBar: LinearProgressIndicator
    lateinit var parentLayout: View
    lateinit var db: RecipeDatabase
    lateinit var contentServer: String
    lateinit var email: String
    /**
     * 1 selects DarkTheme and 0 selects AppTheme; onCreate sets it once, from theme_selection and
     * the system night mode.
     */
    var themeflag: Int = 0

    // The extras every caller sends; a retry sends them again.
    lateinit var urlString: String
    /**
     * Must hold a decimal integer by the time showResult runs, because showResult converts it with
     * toInt() to look up the favourite; the retry dialog passes it on unchanged.
     */
    lateinit var id: String
    /**
     * Becomes the activity title; unlike url and id, a missing extra gives an empty string here.
     */
    lateinit var pageTitle: String

    // The recipe, as myrecipedetail.php answers it; also what a favourite stores.
    var recipename: String = ""
    var imageurl: String = ""
    var duration: String = ""
    var ingredients: String = ""
    var directions: String = ""
    var servings: String = ""
    var calories: String = ""
    var nutritionalfacts: String = ""
    /**
     * jsonProcess rebuilds both lists from the "<br>"-separated text; showResult joins ingredients
     * with one newline and directions with a blank line between entries.
     */
    var ingredientsDataList = ArrayList<String>()
    var directionsDataList = ArrayList<String>()

    // Kept while a print is under way, so the page is not collected before it prints.
    lateinit var printWebView: WebView

    lateinit var likebutton: ImageView
    lateinit var recipeImage: ImageView
    lateinit var nameText: TextView
    lateinit var durationText: TextView
    lateinit var servingsText: TextView
    lateinit var caloriesText: TextView
    lateinit var ingredientsText: TextView
    lateinit var directionsText: TextView
    lateinit var nutritionTitle: TextView
    lateinit var nutritionText: TextView

    /**
     * Returns the same view that showResult sets to the on or off favourite image.
     */
    fun likeButton(): ImageView {
        return likebutton
    }

    fun jsonProcess(data: String) {
        // A missing key or a wrong type stops parsing; what was read before it stays.
        try {
            val res = JSONObject(data)
            val array = res.get("data") as JSONArray
            // The last entry of the array is an empty object, not a recipe.
            for (i in 0 until array.length() - 1) {
                val item = array.get(i) as JSONObject
                recipename = item.get("name") as String
                imageurl = item.get("imageurl") as String
                directions = item.get("description") as String
                ingredients = item.get("ingradiants") as String
                duration = item.get("tduration") as String
                servings = item.get("servings") as String
                calories = item.get("calories") as String
                nutritionalfacts = item.get("nutritionalfacts") as String
            }
            // Ingredients and directions hold one line per "<br>".
            ingredientsDataList = brLines(ingredients)
            directionsDataList = brLines(directions)
        } catch (e: Exception) {
        }
    }

    /**
     * Both coroutines belong to lifecycleScope, so they are cancelled with the activity. The
     * launch does not block the main thread; it suspends in loadFromServerBody until the IO read
     * completes. A malformed address reaches loadFromServerResult as a null URL.
     */
    fun loadFromServer(urlarg: String) {
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        val result = lifecycleScope.async(Dispatchers.IO) { loadFromServerResult(url) }
        lifecycleScope.launch(Dispatchers.Main) { loadFromServerBody(result) }
    }

    // Tells the server about a favourite; its answer is not read.
    fun requestUrl(urlarg: String) {
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        // Same two-coroutine hand-off as loadFromServer, with requestServerResult on IO and
        // requestServer on the main thread.
        val result = lifecycleScope.async(Dispatchers.IO) { requestServerResult(url) }
        lifecycleScope.launch(Dispatchers.Main) { requestServer(result) }
    }

    /**
     * Writes the resolved style to the shared "theme" pref as well as applying it, so screens that
     * read "theme" directly, such as IntroductionActivity, follow the same choice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val themeselection = pref.getInt("theme_selection", 0)
        // A missing email becomes "", the default given to getString.
        email = pref.getString("email", "").toString()
        val editor = pref.edit()
        // Selection 0 follows the system night mode, 1 forces light and 2 forces dark.
        when (themeselection) {
            0 -> {
                // Example: selection 0 on a device in night mode stores DarkTheme and sets
                // themeflag to 1. A selection outside 0 to 2 stores nothing and leaves themeflag
                // at 0, so the light theme is used.
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        editor.putInt("theme", R.style.DarkTheme)
                        editor.commit()
                        themeflag = 1
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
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
        // The theme must be set before setContentView so the inflated views use it.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_my_recipe_detail)
        db = RecipeDatabase(this)
        contentServer = ConfigStore.getString("content_server_new", "https://content.cookbook.example/")

        // A missing extra turns into the text "null". URL("null") has no protocol and throws
        // MalformedURLException, so loadFromServer passes on a null URL.
        urlString = (intent.getStringExtra("url") as String?).toString()
        id = (intent.getStringExtra("id") as String?).toString()
        pageTitle = intent.getStringExtra("pageTitle") ?: ""

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        parentLayout = findViewById(R.id.myrecipe_parent)
        likebutton = findViewById(R.id.myrecipe_favorite)
        recipeImage = findViewById(R.id.myrecipe_image)
        nameText = findViewById(R.id.myrecipe_name)
        durationText = findViewById(R.id.myrecipe_duration)
        servingsText = findViewById(R.id.myrecipe_servings)
        caloriesText = findViewById(R.id.myrecipe_calories)
        ingredientsText = findViewById(R.id.myrecipe_ingredients)
        directionsText = findViewById(R.id.myrecipe_directions)
        nutritionTitle = findViewById(R.id.myrecipe_nutrition_title)
        nutritionText = findViewById(R.id.myrecipe_nutrition)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = pageTitle

        // Only a successful load hides the bar again; on failure it stays visible under the retry
        // dialog.
        progressBar.visibility = View.VISIBLE
        loadFromServer(urlString)

        // Analytics failures are swallowed so that the screen still opens.
        try {
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MyRecipeDetailActivity")
            analytics.logEvent(getString(R.string.appname) + "_MyRecipe_Detail_Activity", bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * Must run on the main thread because it writes to views; loadFromServerBody calls it there
     * right after jsonProcess. The name is HTML-unescaped for the title view, the print page and
     * the share text alike, while the other fields are shown as received.
     */
    fun showResult() {
        nameText.text = ContentUtils.unescapeHtml(recipename)
        durationText.text = duration
        servingsText.text = servings
        caloriesText.text = calories
        ingredientsText.text = ingredientsDataList.joinToString("\n")
        directionsText.text = directionsDataList.joinToString("\n\n")
        val nutrition = nutritionFactsText(this, nutritionalfacts)
        nutritionText.text = nutrition
        // Without any value the nutrition section stays hidden.
        nutritionTitle.visibility = if (nutrition.isEmpty()) View.GONE else View.VISIBLE
        // Copies the title's visibility, so the two always show or hide together.
        nutritionText.visibility = nutritionTitle.visibility
        nutritionTitle.setOnClickListener(ActionClickListener6(this, 4))
        Glide.with(this).load(imageurl).centerCrop().into(recipeImage)

        // The icon is on when the database holds at least one favourite row for this id.
        likebutton.setImageResource(
            if (db.countRecipes(id.toInt()) > 0) R.drawable.mylikebuttonon else R.drawable.mylikebuttonoff
        )
        likebutton.setOnClickListener(ActionClickListener4(this, 0))
        findViewById<View>(R.id.myrecipe_edit).setOnClickListener(EditClickListener(this))
        findViewById<View>(R.id.myrecipe_delete).setOnClickListener(MenuClickListener(1, this, email))
        // The print listener receives the unescaped name and both line lists as they are at
        // binding time.
        findViewById<View>(R.id.myrecipe_print).setOnClickListener(
            MyRecipePrintClickListener(this, ContentUtils.unescapeHtml(recipename), ingredientsDataList, directionsDataList)
        )
        findViewById<View>(R.id.myrecipe_share).setOnClickListener(ShareClickListener(this))
    }

    /**
     * The home arrow calls onBackPressed and still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        // Opens the add screen in edit mode for this recipe; it returns to the list when done.
        fun onEditClick(activity: MyRecipeDetailActivity, view: View) {
            // Finishing before startActivity does not stop the new screen from starting. Only the
            // id is handed over, not the fields already loaded here.
            activity.finish()
            val intent = Intent(activity, AddMyRecipeActivity::class.java)
            intent.putExtra("id", activity.id)
            activity.startActivity(intent)
        }

        // Shares the recipe's name, ingredients and directions as plain text.
        fun onShareClick(activity: MyRecipeDetailActivity, view: View) {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                ContentUtils.unescapeHtml(activity.recipename) + "\n\n" +
                    activity.ingredientsDataList.joinToString("\n") + "\n\n" +
                    activity.directionsDataList.joinToString("\n\n")
            )
            sendIntent.type = "text/plain"
            // createChooser shows the app picker every time, titled with the share_via string.
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.share_via)))
        }
    }
}
