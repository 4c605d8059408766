/*
 * Runs the home screen: onCreate picks and stores the theme, inflates the layout, binds the views
 * and wires the toolbar, card and bottom-navigation clicks. It then starts two independent reads
 * on the IO dispatcher, the home feed and the stories feed, whose results are handed to
 * refreshFromServer and loadStories on the main thread. mInterstitialAd is shared with the ad
 * callbacks: a card tap shows a loaded ad, and FeaturedRecipesAdCallback clears the field and
 * calls loadAd once the ad has shown. The show methods for stories write into the lateinit dialog
 * views, so those views must be bound before any of them runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.config.ConfigStore
import app.recipebook.ui.ActionClickListener
import app.recipebook.ui.ActionClickListener6
import app.recipebook.ui.CategoryAdapter
import app.recipebook.ui.CategoryItem
import app.recipebook.ui.HomeButtonClickListener
import app.recipebook.ui.HomeCardClickListener
import app.recipebook.ui.HomeClickListener
import app.recipebook.ui.HomeNavClickListener
import app.recipebook.ui.HomeToolbarClickListener
import app.recipebook.ui.ItemClickListener
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecipeEntry
import app.recipebook.ui.RecipeListAdapter
import app.recipebook.ui.StoriesLoadCoroutine
import app.recipebook.ui.StoryItem
import app.recipebook.ui.TaskCompleteListener
import app.recipebook.ui.UserPhoto
import app.recipebook.ui.VideoClickListener
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The home screen: categories and recent recipes from the home feed (cached in the offline store,
 * see refreshFromServer), the four story views of the stories feed (see StoriesLoadCoroutine), the
 * two cards, and the way to every other screen.
 */
class HomeActivity : AppCompatActivity() {
    companion object {
        const val HOME_CODE = 1
    }

    /**
     * Null until InterstitialAd.load reports onAdLoaded, and set back to null on a failed load;
     * each card tap checks it to choose between showing the ad and opening the grid directly.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * The offline store, keyed by the full feed URL; isResponseCached returning more than 0 means
     * a stored copy exists.
     */
    lateinit var db: RecipeDatabase
    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var parentLayout: View
    lateinit var progressBar: LinearProgressIndicator
    lateinit var containerLinearlayout: LinearLayout
    lateinit var card0: CardView
    lateinit var card1: CardView
    lateinit var categoryRecyclerview: RecyclerView
    lateinit var recentRecyclerview: RecyclerView
    lateinit var bottomNavigationView: BottomNavigationView

    // 1 when the dark theme is in force, so the story dialogs open black.
    var themeSelection = 0
    /**
     * Any value other than 0 makes loadAd skip the ad request entirely, so mInterstitialAd stays
     * null and the cards open at once.
     */
    var premiumuser = 0
    var termsaccept = 0
    /**
     * Read once, when the activity is constructed; both feed URLs start with it, followed by the
     * folder string and a path.
     */
    val contentServer: String = ConfigStore.getString("content_server_new", "https://content.example/")
    /**
     * Empty when the secure setting returns null; it is sent as userid in the home feed URL.
     */
    var android_id = ""
    var cardsPageTitle = ""

    /**
     * jsonProcess only appends to these lists, so each call adds its items after any already
     * there; showResult hands the same list objects to the adapters.
     */
    var categories = ArrayList<CategoryItem>()
    var recentRecipes = ArrayList<RecipeEntry>()

    // The four story feeds: kitchen stories, videos, the users' photos and the users' recipes.
    @JvmField var kitchenStories = ArrayList<StoryItem>()
    var videoStories = ArrayList<StoryItem>()
    var userPhotos = ArrayList<UserPhoto>()
    var userRecipes = ArrayList<RecipeEntry>()
    /**
     * Assigned only in jsonProcessStories, so showStories before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var storiesLoader: StoriesLoadCoroutine

    // Views of the story dialog open at the moment (list_singleimagealert or dialoglayout3).
    lateinit var viewleft: View
    lateinit var viewright: View
    lateinit var closebuttonImageview: ImageView
    lateinit var imagecloseImageview: ImageView
    lateinit var headerTextview: TextView
    lateinit var pictureImageview: ImageView
    lateinit var videotitleTextview: TextView
    lateinit var watchnowButton: Button
    /**
     * storyImageview, autherTextview, autherImageview and visitstoryButton serve showUserRecipe;
     * pictureImageview, imagecloseImageview, videotitleTextview and watchnowButton serve the other
     * three story methods.
     */
    lateinit var storyImageview: ImageView
    lateinit var autherTextview: TextView
    lateinit var autherImageview: ImageView
    lateinit var captionTextview: TextView
    lateinit var visitstoryButton: Button

    // The item each story dialog shows: kitchen stories, photos, recipe stories, videos.
    var kitchenStoryIndex = 0
    var userPhotoIndex = 0
    var userRecipeIndex = 0
    var videoStoryIndex = 0

    /**
     * Order matters: theme before setContentView, views bound before listeners and adapters, and
     * the cached feed shown before the network read is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val themepref = pref.getInt("theme_selection", 0)
        premiumuser = pref.getInt("premiumuser", 0)
        termsaccept = pref.getInt("termsaccept", 0)
        val editor = pref.edit()
        // A stored value outside 0 to 2 matches no branch: nothing is written to "theme",
        // themeSelection stays 0 and the light theme is set.
        when (themepref) {
            // Any night mode other than YES, including UNDEFINED, gives the light theme.
            0 -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    // commit writes synchronously on the main thread, so "theme" is stored before
                    // the layout is inflated.
                    editor.commit()
                    themeSelection = 1
                }
                else -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeSelection = 0
                }
            }
            1 -> {
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeSelection = 0
            }
            2 -> {
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeSelection = 1
            }
        }
        // setTheme must run before setContentView, or the layout inflates with the manifest theme.
        if (themeSelection == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_home)

        db = RecipeDatabase(this)
        android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        cardsPageTitle = getString(R.string.home_collections)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        parentLayout = findViewById(R.id.parentLayout)
        progressBar = findViewById(R.id.progressBar)
        containerLinearlayout = findViewById(R.id.containerLinearlayout)
        card0 = findViewById(R.id.card0)
        card1 = findViewById(R.id.card1)
        categoryRecyclerview = findViewById(R.id.categoryRecyclerview)
        recentRecyclerview = findViewById(R.id.recentRecyclerview)
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.app_name)

        // Starts the interstitial load at once; until onAdLoaded fires, a card tap opens its grid
        // without an ad.
        loadAd()

        findViewById<View>(R.id.homeProfile).setOnClickListener(HomeNavClickListener(this, 0))
        findViewById<View>(R.id.homeSearch).setOnClickListener(HomeNavClickListener(this, 1))
        findViewById<View>(R.id.homePremium).setOnClickListener(HomeToolbarClickListener(this, 1))
        findViewById<View>(R.id.homeSettings).setOnClickListener(ActionClickListener6(this, 3))
        findViewById<View>(R.id.homeRecommended).setOnClickListener(HomeButtonClickListener(this, 1))

        // A loaded interstitial shows first; its callback opens the card when it closes.
        card0.setOnClickListener {
            if (mInterstitialAd != null) {
                // The callback is set just before show, so the same ad object always carries the
                // callback of the card last tapped.
                mInterstitialAd?.fullScreenContentCallback = CollectionsAdCallback(this)
                mInterstitialAd?.show(this)
            } else openCollections()
        }
        card1.setOnClickListener {
            if (mInterstitialAd != null) {
                mInterstitialAd?.fullScreenContentCallback = FeaturedRecipesAdCallback(this)
                mInterstitialAd?.show(this)
            } else openFeaturedRecipes()
        }

        bottomNavigationView = findViewById(R.id.nav_view)
        // Set before the listener below is attached, so selecting Home here starts nothing.
        bottomNavigationView.selectedItemId = R.id.home
        bottomNavigationView.setOnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                // Home is already on screen, so nothing is started.
                R.id.home -> return@setOnItemSelectedListener true
                R.id.videos -> startActivity(Intent(this, VideosActivity::class.java))
                R.id.favorites -> startActivity(Intent(this, FavoritesActivity::class.java))
                R.id.recipe_finder -> startActivity(Intent(this, RecipeStoreActivity::class.java))
                R.id.shopping_list -> startActivity(Intent(this, ShoppinglistActivity::class.java))
            }
            // Returning true marks the tapped tab as selected; onResume checks Home again when
            // this screen returns.
            true
        }

        // The same span-count resource as the recipe grid, so categories use as many columns as
        // the recipe grids.
        categoryRecyclerview.layoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        recentRecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Daily notifications, as settings turns them on: the language's topic, then
        // TaskCompleteListener 0 subscribes to its zone topic. notification2 is 1 once they are
        // turned off in settings.
        if (pref.getInt("notification2", 0) == 0) {
            FirebaseMessaging.getInstance().subscribeToTopic("recipe_" + language())
                .addOnCompleteListener(TaskCompleteListener(this, editor, 0))
        }

        // The feed URL is also the key of its offline copy, which shows at once when there is one;
        // refreshFromServer then compares it with the server's answer.
        val urlString = contentServer + getString(R.string.folder) + "/commoncodes/homefeed.php?lang=" +
                language() + "&region=" + region() + "&userid=" + android_id
        // containerLinearlayout is made visible only in the cached branch; without a cache only
        // the progress bar is shown until the server answers.
        if (db.isResponseCached(urlString) > 0) {
            progressBar.visibility = View.GONE
            containerLinearlayout.visibility = View.VISIBLE
            jsonProcess(db.getCachedResponse(urlString))
            showResult()
        } else {
            progressBar.visibility = View.VISIBLE
        }
        // A malformed address gives null, which is passed on to readHomeFeedUrl rather than
        // throwing here.
        val url: URL? = try {
            URL(urlString)
        } catch (e: MalformedURLException) {
            null
        }
        // Both coroutines belong to lifecycleScope, so they are cancelled when the activity is
        // destroyed; the IO read starts at once and its Deferred is handed to refreshFromServer on
        // the main thread.
        val result = lifecycleScope.async(Dispatchers.IO) { readHomeFeedUrl(url) }
        lifecycleScope.launch(Dispatchers.Main) { refreshFromServer(result, urlString, parentLayout) }

        val storiesUrl: URL? = try {
            URL(contentServer + getString(R.string.folder) + "/commoncodes/stories.php?lang=" + language() + "&region=" + region())
        } catch (e: MalformedURLException) {
            null
        }
        // The stories read runs beside the home feed read; either may finish first, as neither
        // waits for the other.
        val storiesResult = lifecycleScope.async(Dispatchers.IO) { readStoriesUrl(storiesUrl) }
        lifecycleScope.launch(Dispatchers.Main) { loadStories(storiesResult) }
    }

    override fun onResume() {
        super.onResume()
        // Back from a tab started on top of this screen, Home is checked again.
        bottomNavigationView.menu.findItem(R.id.home).isChecked = true
    }

    /**
     * Read from the preferences on every call, so a changed "lang" shows in the next URL built.
     */
    fun language(): String = getSharedPreferences("pref", Context.MODE_PRIVATE).getString("lang", "").toString()

    fun region(): String = getSharedPreferences("pref", Context.MODE_PRIVATE).getString("region", "").toString()

    /**
     * Also called by FeaturedRecipesAdCallback once its ad has shown; each call starts a fresh
     * load whose result replaces mInterstitialAd.
     */
    fun loadAd() {
        if (premiumuser == 0) {
            val adRequest: AdRequest
            // termsaccept 2 asks for non-personalized ads.
            if (termsaccept == 2) {
                val extras = Bundle()
                // The "npa" extra with value "1" is the AdMob network extra that requests
                // non-personalized ads.
                extras.putString("npa", "1")
                adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java, extras).build()
            } else {
                adRequest = AdRequest.Builder().build()
            }
            InterstitialAd.load(this, getString(R.string.full_ad_unit_id), adRequest,
                object : InterstitialAdLoadCallback() {
                    // Cleared so that the next card tap skips the ad and opens the grid directly.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                })
        }
    }

    // Top-banner grid
    fun openCollections() {
        // Runs HomeCardClickListener code 1 as if card0 had been clicked; card0 calls it directly
        // when no ad is loaded.
        HomeCardClickListener(this, 1).onClick(card0)
    }

    // Random-recipes grid
    fun openFeaturedRecipes() {
        // Runs HomeClickListener code 1 as if card1 had been clicked; reached from card1 without
        // an ad, and from FeaturedRecipesAdCallback on dismissal or a failure to show.
        HomeClickListener(this, 1).onClick(card1)
    }

    // Fills categories and recent recipes from the home feed. A missing key or a value of another
    // type ends the parse; items read before stay.
    fun jsonProcess(res: String) {
        try {
            val jObjMain = JSONObject(res)
            // A missing key makes the JSONObject lookup throw and a value of another type fails
            // the cast; both land in the catch below. Example: if the second category lacks
            // "title", the first category stays added and "recent" is never read.
            val categoryArray = jObjMain["categories"] as JSONArray
            // until reads every entry up to length minus 1, including the last one.
            for (t in 0 until categoryArray.length()) {
                val jObj = categoryArray[t] as JSONObject
                categories.add(CategoryItem(jObj["category"] as String, jObj["title"] as String, jObj["imageurl"] as String))
            }
            val recentArray = jObjMain["recent"] as JSONArray
            for (t in 0 until recentArray.length()) {
                val jObj = recentArray[t] as JSONObject
                // The JSON "name" becomes the entry's title; all four values must be strings or
                // the cast throws.
                recentRecipes.add(RecipeEntry().apply {
                    id = jObj["id"] as String
                    title = jObj["name"] as String
                    imageUrl = jObj["imageurl"] as String
                    description = jObj["description"] as String
                })
            }
        } catch (ignored: Exception) {
        }
    }

    fun showResult() {
        // New adapters are built on each call, over the same lists jsonProcess fills.
        categoryRecyclerview.adapter = CategoryAdapter(this, this, categories)
        recentRecyclerview.adapter = RecipeListAdapter(this, this, recentRecipes)
    }

    // The stories feed: StoriesLoadCoroutine fills the four lists, then the four story views.
    fun jsonProcessStories(res: String) {
        // Each call replaces the loader; run is a plain method call, so it finishes on the calling
        // thread before jsonProcessStories returns.
        storiesLoader = StoriesLoadCoroutine(res, this)
        storiesLoader.run()
    }

    fun showStories() {
        // Needs jsonProcessStories to have run first, since storiesLoader is lateinit.
        storiesLoader.show()
    }

    /**
     * Each of these four looks the view up in the activity layout on every call instead of keeping
     * it in a field.
     */
    fun kitchenStoryView(): ImageView = findViewById(R.id.kitchenStory)

    fun videoStoryView(): ImageView = findViewById(R.id.videoStory)

    fun userPhotoView(): ImageView = findViewById(R.id.userPhotoStory)

    fun userRecipeView(): ImageView = findViewById(R.id.userRecipeStory)

    // The title line of list_singleimagealert and the heading line of dialoglayout3.
    fun titleView(): TextView = headerTextview

    fun headingTextview(): TextView = captionTextview

    // Kitchen story i in list_singleimagealert; watch now opens it in the video screen.
    fun showKitchenStory(i: Int) {
        // i must be a valid index into kitchenStories, or the list lookup throws
        // IndexOutOfBoundsException.
        Glide.with(this).load(kitchenStories[i].storyImageUrl).into(pictureImageview)
        Glide.with(this).load(kitchenStories[i].authorImage).into(imagecloseImageview)
        // Titles arrive HTML-escaped and are unescaped before display.
        videotitleTextview.text = ContentUtils.unescapeHtml(kitchenStories[i].storyTitle)
        // VideoClickListener receives only this activity and the index, not the story itself.
        watchnowButton.setOnClickListener(VideoClickListener(this, i))
    }

    // Video i of the video feed in list_singleimagealert.
    fun showVideoStory(i: Int) {
        Glide.with(this).load(videoStories[i].storyImageUrl).into(pictureImageview)
        Glide.with(this).load(videoStories[i].authorImage).into(imagecloseImageview)
        videotitleTextview.text = ContentUtils.unescapeHtml(videoStories[i].storyTitle)
        // The lambda keeps i and reads videoStories[i] only when tapped, so it gets whatever entry
        // is at that index at tap time.
        watchnowButton.setOnClickListener {
            val intent = Intent(this, VideoPreviewActivity::class.java)
            // These five extras carry the whole story to VideoPreviewActivity, so that screen
            // reads no list of its own.
            intent.putExtra("storyurl", videoStories[i].storyUrl)
            intent.putExtra("storyimgurl", videoStories[i].storyImageUrl)
            intent.putExtra("auther", videoStories[i].author)
            intent.putExtra("autherimg", videoStories[i].authorImage)
            intent.putExtra("storytitle", videoStories[i].storyTitle)
            startActivity(intent)
        }
    }

    // A user's photo i (the recipe picture and the user's own photo); the button opens the recipe.
    fun showUserPhoto(i: Int) {
        Glide.with(this).load(userPhotos[i].imageUrl).into(pictureImageview)
        Glide.with(this).load(userPhotos[i].userPhoto).into(imagecloseImageview)
        // ItemClickListener takes the index first and the activity last, unlike VideoClickListener
        // above.
        watchnowButton.setOnClickListener(ItemClickListener(i, 0, this))
    }

    // A user's recipe i in dialoglayout3; the button, named after the recipe, opens it.
    fun showUserRecipe(i: Int) {
        Glide.with(this).load(userRecipes[i].imageUrl).into(storyImageview)
        Glide.with(this).load(userRecipes[i].description).into(autherImageview)
        autherTextview.text = userRecipes[i].author
        visitstoryButton.text = ContentUtils.unescapeHtml(userRecipes[i].title.toString())
        // ActionClickListener takes the same argument order as ItemClickListener: index, code 0,
        // then the activity.
        visitstoryButton.setOnClickListener(ActionClickListener(i, 0, this))
    }
}
