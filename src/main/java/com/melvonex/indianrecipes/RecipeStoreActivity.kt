/*
 * Shows a grid of ingredients grouped into five sections and lets the user pick up to five of
 * them, then opens GridActivity with a recipe query built from the picked ids. Ingredient data is
 * JSON fetched from a fixed URL and cached in RecipeDatabase under that URL: a cached copy is
 * shown at once, while a network fetch on the IO dispatcher runs in parallel. When no copy was
 * cached, the network result is shown and stored; when one was, only the stored copy is refreshed.
 * jsonProcess must run before showResult, because it fills itemKitchenStoreDataList and the
 * per-section counts that the grid's span lookup and RecipeStoreAdapter rely on.
 * addChosenIngredient and removeChosenIngredient take positions into the two lists and keep the
 * bottom bar and the find button in step with the chosen list.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.ChosenIngredientAdapter
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecipeStoreAdapter
import app.recipebook.ui.StoreIngredient
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class RecipeStoreActivity : AppCompatActivity() {
    // All ingredients on offer and the ones picked by the user
    var itemKitchenStoreDataList = ArrayList<StoreIngredient>()
    /**
     * Holds at most five entries with no repeated id; addChosenIngredient enforces both rules.
     */
    var choosenitemKitchenStoreDataList = ArrayList<StoreIngredient>()

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var progressBar: LinearProgressIndicator
    lateinit var list: RecyclerView
    lateinit var bottomlist: RecyclerView
    lateinit var find_recipe: FloatingActionButton
    lateinit var choosenadapter: ChosenIngredientAdapter
    lateinit var bottomReyclerviewholder: LinearLayout
    /**
     * Per-section item counts, incremented only by jsonProcess; showResult derives the positions
     * of the section headers from the first four of them.
     */
    var veglen = 0
    var fruitslen = 0
    var non_veglen = 0
    var otherlen = 0
    var preferencelen = 0
    lateinit var lang: String
    lateinit var region: String
    lateinit var db: RecipeDatabase
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * 1 means the dark style was chosen in onCreate and 0 the light one; it is decided before
     * setTheme is called.
     */
    var themeflag = 0
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Parses the store JSON into a flat list laid out as header, vegetables, header, fruits,
     * header, non-veg, header, other, header, preference. The five arrays are read by key and each
     * entry must carry the string fields ing, langing and imgurl. A null, malformed or differently
     * typed input throws inside the try, and any headers and items already appended before the
     * failure stay in the list.
     */
    internal fun jsonProcess(data: String?) {
        try {
            val tempRecipeFinderObject = JSONObject(data!!)
            val vegarray = tempRecipeFinderObject.get("vegetables") as JSONArray
            val fruitsarray = tempRecipeFinderObject.get("fruits") as JSONArray
            val non_vegarray = tempRecipeFinderObject.get("non-veg") as JSONArray
            val otherarray = tempRecipeFinderObject.get("other") as JSONArray
            val preferencearray = tempRecipeFinderObject.get("preference") as JSONArray
            // Header marker for the vegetable section; it sits at position 0, which the span
            // lookup treats as a full-width row.
            itemKitchenStoreDataList.add(StoreIngredient("title", "title", "title"))
            run {
                var i = 0
                val tempArraylen = vegarray.length() - 1
                while (i < tempArraylen) {
                    val tempRecipeFinderObject1 = vegarray.get(i) as JSONObject
                    val ing = tempRecipeFinderObject1.get("ing") as String
                    val langing = tempRecipeFinderObject1.get("langing") as String
                    val imgurl = tempRecipeFinderObject1.get("imgurl") as String
                    veglen++
                    itemKitchenStoreDataList.add(StoreIngredient(ing, langing, imgurl))
                    i++
                }
            }
            // Fruit header, at position veglen + 1 because one earlier header precedes the
            // vegetable items.
            itemKitchenStoreDataList.add(StoreIngredient("title", "title", "title"))
            var i = 0
            val tempArraylen = fruitsarray.length() - 1
            while (i < tempArraylen) {
                val tempRecipeFinderObject1 = fruitsarray.get(i) as JSONObject
                val ing = tempRecipeFinderObject1.get("ing") as String
                val langing = tempRecipeFinderObject1.get("langing") as String
                val imgurl = tempRecipeFinderObject1.get("imgurl") as String
                fruitslen++
                itemKitchenStoreDataList.add(StoreIngredient(ing, langing, imgurl))
                i++
            }
            // Non-veg header, at position veglen + fruitslen + 2.
            itemKitchenStoreDataList.add(StoreIngredient("title", "title", "title"))
            var j = 0
            val tempArraylen1 = non_vegarray.length() - 1
            while (j < tempArraylen1) {
                val tempRecipeFinderObject1 = non_vegarray.get(j) as JSONObject
                val ing = tempRecipeFinderObject1.get("ing") as String
                val langing = tempRecipeFinderObject1.get("langing") as String
                val imgurl = tempRecipeFinderObject1.get("imgurl") as String
                non_veglen++
                itemKitchenStoreDataList.add(StoreIngredient(ing, langing, imgurl))
                j++
            }
            // Other header, at position veglen + fruitslen + non_veglen + 3.
            itemKitchenStoreDataList.add(StoreIngredient("title", "title", "title"))
            var k = 0
            val tempArraylen2 = otherarray.length() - 1
            while (k < tempArraylen2) {
                val tempRecipeFinderObject1 = otherarray.get(k) as JSONObject
                val ing = tempRecipeFinderObject1.get("ing") as String
                val langing = tempRecipeFinderObject1.get("langing") as String
                val imgurl = tempRecipeFinderObject1.get("imgurl") as String
                otherlen++
                itemKitchenStoreDataList.add(StoreIngredient(ing, langing, imgurl))
                k++
            }
            // Preference header, at position veglen + fruitslen + non_veglen + otherlen + 4; no
            // count is needed after it, because it is the last section.
            itemKitchenStoreDataList.add(StoreIngredient("title", "title", "title"))
            var l = 0
            val tempArraylen3 = preferencearray.length() - 1
            while (l < tempArraylen3) {
                val tempRecipeFinderObject1 = preferencearray.get(l) as JSONObject
                val ing = tempRecipeFinderObject1.get("ing") as String
                val langing = tempRecipeFinderObject1.get("langing") as String
                val imgurl = tempRecipeFinderObject1.get("imgurl") as String
                preferencelen++
                itemKitchenStoreDataList.add(StoreIngredient(ing, langing, imgurl))
                l++
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The views inside the inflated layout are registered with the NativeAdView before they are
     * filled, and setNativeAd is called last so the view is bound to a fully populated ad.
     */
    private fun populateNativeAdView(nativeContentAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.mediaView = adView.findViewById(R.id.contentad_image)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        (adView.headlineView as TextView).text = nativeContentAd.headline
        adView.mediaView!!.setMediaContent(nativeContentAd.mediaContent)
        if (nativeContentAd.callToAction == null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeContentAd.callToAction
        }
        adView.setNativeAd(nativeContentAd)
    }

    /**
     * Sets up the ingredient grid, the horizontal chosen-ingredient strip and the find button. The
     * column count comes from a resource integer: up to 2 gives 4 columns, up to 4 gives 6, and
     * anything larger gives 8. For example, a value of 3 gives a 6-column grid.
     */
    internal fun showResult() {
        val screenValue: Int
        val screenSize = resources.getInteger(R.integer.grid_screen_size_finder)
        screenValue = when {
            screenSize <= 2 -> 4
            screenSize <= 4 -> 6
            else -> 8
        }

        //Grid of ingredients; section titles span the whole row
        gridLayoutManager = GridLayoutManager(this, screenValue)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The lookup reads the count fields on every call. For example, with veglen 3 and
                // fruitslen 2, headers sit at 0, 4 and 7 and span all columns, while items such as
                // position 5 take one cell.
                return if (position == 0 || position == veglen + 1 || position == veglen + fruitslen + 2 || position == veglen + fruitslen + non_veglen + 3 || position == veglen + fruitslen + non_veglen + otherlen + 4) screenValue else 1
            }
        }
        list.layoutManager = gridLayoutManager

        // The counts are passed by value, so they must already be final when the adapter is built.
        val adapter = RecipeStoreAdapter(this@RecipeStoreActivity, this@RecipeStoreActivity, itemKitchenStoreDataList, veglen, fruitslen, non_veglen, otherlen)
        list.adapter = adapter

        //Horizontal list of the chosen ingredients
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        bottomlist.layoutManager = linearLayoutManager
        choosenadapter = ChosenIngredientAdapter(this@RecipeStoreActivity, this@RecipeStoreActivity, choosenitemKitchenStoreDataList)
        bottomlist.adapter = choosenadapter

        //Bottom listner
        find_recipe.setOnClickListener {
            // Each id is followed by a bar, so ids a and b give "a|b|" and an empty selection
            // gives an empty string.
            var obj = ""
            for (i in choosenitemKitchenStoreDataList.indices) {
                obj = obj + choosenitemKitchenStoreDataList[i].id + "|"
            }
            // lang and region are the values read from preferences in onCreate.
            val url = "https://recipes.example/" + getString(R.string.hbrecipes2) + "/commoncodes/fridgeprocess2.php?obj=" + obj + "&lang=" + lang + "&region=" + region
            val intent = Intent(this, GridActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("pageTitle", getString(R.string.kitchen_store))
            intent.putExtra("sortable", "no")
            startActivity(intent)
        }
    }

    /**
     * Copies the grid item at position into the chosen list unless the list already holds five
     * entries or an entry with the same id, showing a toast in either case. A rejection only
     * happens when the chosen list already has entries, so showing the bar and button first never
     * exposes an empty bar.
     */
    fun addChosenIngredient(position: Int) {
        bottomReyclerviewholder.visibility = View.VISIBLE
        find_recipe.visibility = View.VISIBLE
        var flag = false

        //Add it to the bottombar
        if (choosenitemKitchenStoreDataList.size < 5) {
            for (i in choosenitemKitchenStoreDataList.indices) {
                if (choosenitemKitchenStoreDataList[i].id.equals(itemKitchenStoreDataList[position].id)) {
                    Toast.makeText(this@RecipeStoreActivity, getString(R.string.already_added), Toast.LENGTH_SHORT).show()
                    flag = true
                    break
                }
            }
        } else {
            Toast.makeText(this@RecipeStoreActivity, getString(R.string.cannot_add_more), Toast.LENGTH_SHORT).show()
            flag = true
        }
        if (flag) {
            //Do nothing
        } else {
            // A new StoreIngredient is built from the grid item's id, title and imageUrl instead
            // of sharing the grid's instance.
            choosenitemKitchenStoreDataList.add(StoreIngredient(itemKitchenStoreDataList[position].id.toString(), itemKitchenStoreDataList[position].title.toString(), itemKitchenStoreDataList[position].imageUrl))
            choosenadapter.notifyDataSetChanged()
        }
    }

    /**
     * Hiding the bar and button when the last item goes mirrors how addChosenIngredient shows
     * them.
     */
    fun removeChosenIngredient(position: Int) {
        // position must be a valid index into the chosen list; removeAt throws otherwise.
        choosenitemKitchenStoreDataList.removeAt(position)
        choosenadapter.notifyDataSetChanged()
        if (choosenitemKitchenStoreDataList.isEmpty()) {
            bottomReyclerviewholder.visibility = View.GONE
            find_recipe.visibility = View.GONE
        }
    }

    /**
     * Resolves the theme before any view is inflated, wires the toolbar and bottom navigation,
     * starts the cached and network loads of the ingredient data, requests a native ad for
     * non-premium users and logs an analytics event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val themeselected = prefs.getInt("theme_selection", 0)
        val premiumuser = prefs.getInt("premiumuser", 0)
        lang = prefs.getString("lang", "").toString()
        region = prefs.getString("region", "").toString()
        //store the resolved theme in the preferences
        val prefses = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = prefses.edit()
        // A theme_selection of 0 follows the system, 1 forces light and 2 forces dark. Any other
        // value writes nothing and leaves themeflag at 0, which gives the light style.
        when (themeselected) {
            0 -> {
                //Follow the system night mode
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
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

                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
                }
            }

            1 -> {
                //For light theme
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag = 0
            }

            2 -> {
                //For dark theme
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag = 1
            }
        }
        // setTheme has to come before setContentView so that the inflated views pick up the chosen
        // style.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_recipe_store)

        //Linking components
        db = RecipeDatabase(this@RecipeStoreActivity)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        list = findViewById(R.id.list)
        bottomlist = findViewById(R.id.bottomlist)
        bottomReyclerviewholder = findViewById(R.id.bottomReyclerviewholder)
        find_recipe = findViewById(R.id.find_recipe)

        //Set the layout
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.kitchen_store)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        bottomNavigationView = findViewById(R.id.nav_view)
        // Marks this screen's tab as selected; onResume repeats this after returning from another
        // tab.
        bottomNavigationView.selectedItemId = R.id.recipe_finder
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Home is brought forward and every activity in this task is finished, whereas the
                // other tabs are started on top of this one.
                R.id.home -> {
                    val intent = Intent(this@RecipeStoreActivity, HomeActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    finishAffinity()
                }

                R.id.favorites -> {
                    startActivity(Intent(this@RecipeStoreActivity, FavoritesActivity::class.java))
                }

                R.id.shopping_list -> {
                    startActivity(Intent(this@RecipeStoreActivity, ShoppinglistActivity::class.java))
                }

                R.id.videos -> {
                    startActivity(Intent(this@RecipeStoreActivity, VideosActivity::class.java))
                }
            }
            // Returning true keeps the tapped item shown as selected.
            true
        }
        // The full URL, including lang, is the cache key, so each language is cached separately.
        val url = "https://recipes.example/forms/recipefinder.php?lang=" + lang
        var count = db.isResponseCached(url)
        // With a cached copy the grid appears at once, and the network fetch below still runs to
        // refresh the stored copy.
        if (count > 0) //If database already has some record
        {
            progressBar.visibility = View.GONE
            val response = db.getCachedResponse(url)
            jsonProcess(response)
            showResult()
        } else {
            progressBar.visibility = View.VISIBLE
        }
        // A malformed URL leaves url1Url null, so the safe calls below yield null without opening
        // a connection.
        val url1Url: URL? = try {
            URL(url)
        } catch (e: MalformedURLException) {
            null
        }
        // The block's value is the decoded body, null, or Unit when an IOException is caught. Its
        // toString() is then "null" or "kotlin.Unit", and neither contains the marker checked
        // below.
        val deferred1 = lifecycleScope.async(Dispatchers.IO) {
            try {
                url1Url?.readBytes()?.toString(Charsets.UTF_8)
            } catch (e: IOException) {
            }
        }
        // Runs on the main thread inside lifecycleScope, so it is cancelled if the activity is
        // destroyed before the fetch completes.
        lifecycleScope.launch(Dispatchers.Main) {
            val response = deferred1.await()
            // The presence of the quoted vegetables key is the only test used to tell a usable
            // payload from a failure.
            if (!response.toString().contains("\"vegetables\"")) {
                count = db.isResponseCached(url)
                // The error dialog appears only when nothing is cached; otherwise the cached grid
                // already on screen is kept without notice.
                if (count == 0) {
                    val dialog = AlertDialog.Builder(this@RecipeStoreActivity)
                    dialog.setMessage(getString(R.string.connection_error))
                    dialog.setPositiveButton(getString(R.string.retry)) { dialog, which ->
                        this@RecipeStoreActivity.finish()
                        startActivity(Intent(this@RecipeStoreActivity, HomeActivity::class.java))
                    }
                    dialog.show()
                }
            } else  //network response
            {
                progressBar.visibility = View.GONE
                count = db.isResponseCached(url)
                // Only the stored copy is replaced; the grid already built from the cached copy is
                // not rebuilt from the new response.
                if (count > 0) //Data already exists
                {
                    val recordbe4updation = db.getCachedResponse(url)
                    // Awaiting a Deferred that has already completed returns the same value again,
                    // so these repeated awaits do not refetch.
                    val responseafterasync = deferred1.await()
                    if (responseafterasync.toString() == recordbe4updation) {
                        //No need to update response to the database
                    } else {
                        //record has changed hence update the record
                        db.updateCachedResponse(url, deferred1.await().toString())
                    }
                } else if (count == 0) //Not data stored earlier
                {
                    // On the first successful load the response is parsed, shown and only then
                    // cached, so the next visit takes the cached path.
                    val response = deferred1.await()
                    jsonProcess(response.toString())
                    showResult()
                    db.cacheResponse(url, deferred1.await().toString())
                }
            }
        }

        //Ads implementation
        val cardView = findViewById<FrameLayout>(R.id.ad_frame)
        // Ads are requested only when premiumuser is 0; premium users get the frame hidden.
        if (premiumuser == 0) {
            val adLoader: AdLoader = AdLoader.Builder(this, getString(R.string.native_ad_unit_content))
                    .forNativeAd { ad: NativeAd ->
                        cardView.visibility = View.VISIBLE
                        // The ad layout is inflated without a parent and attached to the frame
                        // afterwards.
                        val adView = layoutInflater.inflate(R.layout.nativead_detail2, null) as NativeAdView
                        populateNativeAdView(ad, adView)
                        // Clearing the frame first means each loaded ad replaces the previous one
                        // instead of stacking under it.
                        cardView.removeAllViews()
                        cardView.addView(adView)
                    }
                    .build()
            val accepttc = prefs.getInt("termsaccept", 0)
            // A termsaccept value of 2 adds the npa extra, which asks AdMob for non-personalized
            // ads; any other value sends a default request.
            if (accepttc == 2) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adLoader.loadAd(AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build())
            } else {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        } else {
            cardView.visibility = View.GONE
        }
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString("screen_class", "RecipeStoreActivity")
            // The event name is the appname string followed by a fixed suffix; any exception from
            // analytics is caught so it cannot stop the screen from opening.
            mFirebaseAnalytics.logEvent(getString(R.string.appname) + "_Recipe_Store_Activity", bundle)
        } catch (ignored: Exception) {
        }
    }

    //For handling back button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in onCreate, is treated as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Tapping another tab changes the highlighted item before that screen opens, so coming
        // back here resets the highlight to this screen's tab.
        bottomNavigationView.menu.findItem(R.id.recipe_finder).isChecked = true
    }
}
