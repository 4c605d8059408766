/*
 * Shows one recipe in two phases. In onCreate, a response cached in RecipeDatabase under the URL
 * is parsed by jsonProcess and drawn at once by showResult; loadFromServer then always fetches the
 * URL, doing the network work on Dispatchers.IO and handing its Deferred to loadFromServerBody on
 * the main thread. jsonProcess fills the recipe string fields and lists that showResult, the share
 * text and the print listener read. loadAd puts an interstitial in mInterstitialAd; it is shown
 * before a favourite is added, then FavoriteAdCallback clears it, reloads it and calls
 * favoriteclick. The top-level brLines and nutritionFactsText also serve FavoriteDetailActivity.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.config.ConfigStore
import app.recipebook.ui.ActionClickListener3
import app.recipebook.ui.ActionClickListener5
import app.recipebook.ui.DetailPrintClickListener
import app.recipebook.ui.ImagePickCallback
import app.recipebook.ui.MenuClickListener
import app.recipebook.ui.NameValue
import app.recipebook.ui.RecipeClickListener
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecipePhotoAdapter
import app.recipebook.ui.ShoppingListAdapter
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import java.net.MalformedURLException
import java.net.URL
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * One recipe: loads the "url" extra (recipedetails.php) through the offline store and shows it,
 * with favourite, share, print, reviews, ingredients to the shopping list and photo upload.
 */
class DetailActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var database: RecipeDatabase
    /**
     * Set to 1 when onCreate chose the dark theme and to 0 for the light one.
     */
    var themeflag: Int = 0
    /**
     * Read from preferences in onCreate; any value other than 0 stops loadAd from requesting an
     * ad.
     */
    var premiumuser: Int = 0
    /**
     * A value of 2 makes loadAd ask for non-personalised ads.
     */
    var termsaccept: Int = 0
    lateinit var contentServer: String

    // The extras every caller sends; a retry sends them again.
    lateinit var urlarg: String
    /**
     * Parsed with toInt() whenever the favourite state is checked, so it must hold a decimal
     * integer; an empty or non-numeric id throws NumberFormatException in showResult.
     */
    lateinit var id: String
    lateinit var pageTitle: String
    lateinit var lang: String

    // The recipe, as recipedetails.php answers it; also what a favourite stores.
    var recipename: String = ""
    var imageurl: String = ""
    var duration: String = ""
    var ingredients: String = ""
    var directions: String = ""
    var servings: String = ""
    var calories: String = ""
    var nutritionalfacts: String = ""
    /**
     * jsonProcess assigns new lists to these two on each parse that gets past the recipe loop.
     */
    var ingredientsDataList = ArrayList<String>()
    var directionsDataList = ArrayList<String>()
    /**
     * Never cleared in this class, so each jsonProcess call that reaches the photos array adds its
     * entries after those already held.
     */
    var photos = ArrayList<NameValue>()

    lateinit var progressBar: LinearProgressIndicator
    lateinit var parentLayout: View
    lateinit var favoriteButton: ImageView
    lateinit var recipeImage: ImageView
    lateinit var nameText: TextView
    lateinit var durationText: TextView
    lateinit var servingsText: TextView
    lateinit var caloriesText: TextView
    lateinit var directionsText: TextView
    lateinit var nutritionText: TextView
    lateinit var nutritionTitle: TextView
    lateinit var photosTitle: TextView
    lateinit var ingredientsList: RecyclerView
    lateinit var photosList: RecyclerView

    // Kept while a print is under way, so the page is not collected before it prints.
    var webView: WebView? = null
    /**
     * Null until an ad loads, after a failed load and after an ad has been shown; the heart only
     * waits for an ad while this is set.
     */
    var mInterstitialAd: InterstitialAd? = null
    var selectedFileUri: Uri? = null

    // The photo picker; its answer starts the upload.
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent(), ImagePickCallback(this))

    /**
     * Overwrites the recipe fields from the JSON text. With a data array of length 3, i runs over
     * 0 and 1, and each pass overwrites the same fields, so only the last recipe read remains; a
     * length of 1 or 0 reads no recipe. The lists are rebuilt only after the loop, so a failure
     * inside it leaves the lists from the previous parse while some string fields already hold new
     * values.
     */
    fun jsonProcess(data: String) {
        // A missing key or a wrong type stops parsing; what was read before it stays.
        try {
            val res = JSONObject(data)
            val array = res.get("data") as JSONArray
            // The last entry of the array is an empty object, not a recipe.
            for (i in 0..array.length() - 2) {
                val item = array.get(i) as JSONObject
                recipename = item.get("name") as String
                imageurl = item.get("imageurl") as String
                directions = item.get("description") as String
                // The key must stay spelled as it is here, because get throws for any key the
                // object lacks.
                ingredients = item.get("ingradiants") as String
                duration = item.get("tduration") as String
                servings = item.get("servings") as String
                calories = item.get("calories") as String
                nutritionalfacts = item.get("nutritionalfacts") as String
            }
            // Ingredients and directions hold one line per "<br>".
            ingredientsDataList = brLines(ingredients)
            directionsDataList = brLines(directions)
            // Photos are read after the recipe, so a response without "photos" still fills the
            // recipe fields and lists before the exception ends parsing.
            val photosArray = res.get("photos") as JSONArray
            for (i in 0 until photosArray.length()) {
                val photo = photosArray.get(i) as JSONObject
                val nameValue = NameValue()
                nameValue.name = photo.get("name") as String
                nameValue.value = photo.get("value") as String
                photos.add(nameValue)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the download on Dispatchers.IO at once and, in a separate main-thread coroutine,
     * passes its Deferred to loadFromServerBody along with the URL in both forms. Both coroutines
     * belong to lifecycleScope, so they are cancelled when the activity is destroyed. URL() is not
     * wrapped here, so a malformed urlarg throws MalformedURLException out of onCreate.
     */
    fun loadFromServer(urlarg: String) {
        val url = URL(urlarg)
        val result = lifecycleScope.async(Dispatchers.IO) { loadFromServerResult(url) }
        lifecycleScope.launch(Dispatchers.Main) { loadFromServerBody(result, urlarg, url) }
    }

    // Tells the server about a favourite; its answer is not read.
    fun sendRequest(urlarg: String) {
        // A malformed address becomes null instead of an exception, and that null is still handed
        // to requestServerResult.
        val url: URL? = try {
            URL(urlarg)
        } catch (e: MalformedURLException) {
            null
        }
        val result = lifecycleScope.async(Dispatchers.IO) { requestServerResult(url) }
        lifecycleScope.launch(Dispatchers.Main) { requestServerBody(result) }
    }

    // Adds or removes the favourite (ActionClickListener5 type 0 toggles on the database).
    fun favoriteclick() {
        // The listener runs directly with favoriteButton as its view, so the same toggle serves
        // both the heart tap and FavoriteAdCallback.
        ActionClickListener5(this, 0).onClick(favoriteButton)
    }

    /**
     * Requests one interstitial. For a premium user there is no request, and mInterstitialAd keeps
     * whatever it held. The result arrives asynchronously in the callbacks below, so the field can
     * still be null when the heart is first tapped.
     */
    fun loadAd() {
        if (premiumuser == 0) {
            val adRequest = if (termsaccept == 2) {
                val extras = Bundle()
                // The "npa" extra set to "1" asks AdMob for non-personalised ads.
                extras.putString("npa", "1")
                AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            } else {
                AdRequest.Builder().build()
            }
            InterstitialAd.load(this, getString(R.string.full_ad_unit_id), adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                })
        }
    }

    /**
     * Reads the theme and ad settings, applies the theme, binds the views, draws the cached copy
     * if there is one and always starts the server load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val p = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val theme_selection = p.getInt("theme_selection", 0)
        premiumuser = p.getInt("premiumuser", 0)
        termsaccept = p.getInt("termsaccept", 0)
        // Each branch below saves the chosen style id under "theme" with commit(), which blocks
        // until it is written. A theme_selection outside 0–2 writes nothing and leaves themeflag
        // at 0, so the light theme applies.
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
        setContentView(R.layout.activity_detail)
        database = RecipeDatabase(this)
        contentServer = ConfigStore.getString("content_server_new", "https://content.example/")

        // Missing extras become empty strings. An empty url makes URL() throw in loadFromServer,
        // and an empty id makes toInt() throw in showResult.
        urlarg = intent.getStringExtra("url") ?: ""
        id = intent.getStringExtra("id") ?: ""
        pageTitle = intent.getStringExtra("pageTitle") ?: ""
        lang = intent.getStringExtra("lang") ?: ""

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        parentLayout = findViewById(R.id.detail_parent)
        favoriteButton = findViewById(R.id.detail_favorite)
        recipeImage = findViewById(R.id.detail_image)
        nameText = findViewById(R.id.detail_name)
        durationText = findViewById(R.id.detail_duration)
        servingsText = findViewById(R.id.detail_servings)
        caloriesText = findViewById(R.id.detail_calories)
        directionsText = findViewById(R.id.detail_directions)
        nutritionText = findViewById(R.id.detail_nutrition)
        nutritionTitle = findViewById(R.id.detail_nutrition_title)
        photosTitle = findViewById(R.id.detail_photos_title)
        ingredientsList = findViewById(R.id.detail_ingredients)
        photosList = findViewById(R.id.detail_photos)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar title comes from the caller's extra, not from the recipe name.
        title = pageTitle

        ingredientsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        ingredientsList.isNestedScrollingEnabled = false
        photosList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        // The ad request runs alongside the content load rather than after it.
        loadAd()

        // Show the cached recipe right away, then refresh it from the server
        if (database.isResponseCached(urlarg) > 0) {
            progressBar.visibility = View.GONE
            jsonProcess(database.getCachedResponse(urlarg))
            showResult()
        } else {
            // Without a cached copy, only the progress bar shows until the server answer is
            // handled.
            progressBar.visibility = View.VISIBLE
        }
        loadFromServer(urlarg)

        // Analytics failures are swallowed so that the screen still opens.
        try {
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "DetailActivity")
            analytics.logEvent(getString(R.string.appname) + "_Detail_Activity", bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * Pushes the parsed fields into the views and replaces both adapters and every click listener
     * set by an earlier run, so calling it again after a new parse redraws the whole screen.
     */
    fun showResult() {
        nameText.text = ContentUtils.unescapeHtml(recipename)
        // Only the name is unescaped; duration, servings and calories are shown as received.
        durationText.text = duration
        servingsText.text = servings
        caloriesText.text = calories
        // Directions are separated by a blank line: ["Boil", "Stir"] shows as "Boil", an empty
        // line, then "Stir".
        directionsText.text = directionsDataList.joinToString("\n\n")
        val nutrition = nutritionFactsText(this, nutritionalfacts)
        nutritionText.text = nutrition
        // Without any value the nutrition section stays hidden.
        nutritionTitle.visibility = if (nutrition.isEmpty()) View.GONE else View.VISIBLE
        nutritionText.visibility = nutritionTitle.visibility
        Glide.with(this).load(imageurl).centerCrop().into(recipeImage)
        recipeImage.setOnClickListener(ActionClickListener3(this, 0))

        // Each ingredient row adds itself to the shopping list or removes itself from it.
        ingredientsList.adapter = ShoppingListAdapter(this, this, id, recipename, ingredientsDataList)
        photosTitle.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        photosList.adapter = RecipePhotoAdapter(this, this, photos)

        // countRecipes looks the recipe up by its numeric id, and a count above zero shows the
        // filled heart.
        favoriteButton.setImageResource(
            if (database.countRecipes(id.toInt()) > 0) R.drawable.ic_favorite_selected else R.drawable.ic_favorite
        )
        favoriteButton.setOnClickListener {
            // An interstitial, when one is loaded, shows before a favourite is added; its
            // callback then adds it. A removal never waits for an ad.
            val ad = mInterstitialAd
            if (ad != null && database.countRecipes(id.toInt()) == 0) {
                ad.fullScreenContentCallback = FavoriteAdCallback(this)
                ad.show(this)
            } else {
                favoriteclick()
            }
        }

        // The share text is wrapped in Ref.ObjectRef because MenuClickListener takes it that way.
        // For the name "Dal", ingredients ["1 cup lentils", "salt"] and directions ["Boil",
        // "Stir"], the text is "Dal", a blank line, the two ingredients on two lines, a blank
        // line, then "Boil", a blank line and "Stir".
        val shareText = Ref.ObjectRef<String>()
        shareText.element = ContentUtils.unescapeHtml(recipename) + "\n\n" +
            ingredientsDataList.joinToString("\n") + "\n\n" + directionsDataList.joinToString("\n\n")
        findViewById<View>(R.id.detail_share).setOnClickListener(MenuClickListener(0, this, shareText))
        // The print listener keeps the list objects it is given here. A later parse assigns new
        // lists, and only the next showResult hands those on.
        findViewById<View>(R.id.detail_print).setOnClickListener(
            DetailPrintClickListener(this, ContentUtils.unescapeHtml(recipename), ingredientsDataList, directionsDataList)
        )
        findViewById<View>(R.id.detail_reviews).setOnClickListener(RecipeClickListener(this, 0))
        findViewById<View>(R.id.detail_upload).setOnClickListener {
            // The upload is stored under the signed-in user, so a guest signs in first.
            if (FirebaseAuth.getInstance().currentUser == null) {
                Toast.makeText(this, getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, UserProfileActivity::class.java))
            } else {
                pickImage.launch("image/*")
            }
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

// The lines of a "<br>"-separated text, trimmed, without empty ones.
fun brLines(text: String): ArrayList<String> {
    // Splits only on the exact lowercase "<br>", so "<BR>" stays inside a line. For "2 cups
    // rice<br> <br>salt " the result is ["2 cups rice", "salt"], and empty text gives an empty
    // list.
    val list = ArrayList<String>()
    for (line in text.split("<br>")) {
        if (line.trim().isNotEmpty()) list.add(line.trim())
    }
    return list
}

// Eight nutrition values separated by "<br>", "-" for none, as "label: value" lines.
fun nutritionFactsText(context: Context, facts: String): String {
    // Pairs the i-th "<br>" piece with the i-th label resource in the order listed. For
    // "12g<br>-<br>30mg" it yields the totalfat line and the cholesterol line and skips the "-".
    // Pieces past the eighth are ignored and missing ones are skipped. An empty facts string gives
    // "", which hides the section.
    val labels = intArrayOf(
        R.string.totalfat, R.string.saturatedfat, R.string.cholesterol, R.string.sodium,
        R.string.totalcarbo, R.string.dietaryfiber, R.string.sugars, R.string.protein
    )
    val values = facts.split("<br>")
    val text = StringBuilder()
    for (i in labels.indices) {
        if (i < values.size && values[i].trim() != "-" && values[i].trim().isNotEmpty()) {
            // A newline goes only between entries, so the result has no leading or trailing line
            // break.
            if (text.isNotEmpty()) text.append("\n")
            text.append(context.getString(labels[i])).append(": ").append(values[i].trim())
        }
    }
    return text.toString()
}
