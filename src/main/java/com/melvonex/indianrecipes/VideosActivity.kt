/*
 * Shows a screen of recipe videos: it applies a light or dark theme from preferences, wires the
 * bottom navigation and bookmark tab, then fills a grid from two JSON feeds. The recommendations
 * feed is read first, from the RecipeDatabase cache if present and then again from the network.
 * Only once it parses does loadVideoGrid set up the grid and fetch the first grid page in the same
 * way. Later pages are requested from a scroll listener, which shares pageno and loading with
 * showNextPage. Responses that contain a data field are cached under their full URL, and both
 * lists feed one RecommendAdapter created by showResult.
 */
package com.melvonex.indianrecipes

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecommendAdapter
import app.recipebook.ui.StoryItem
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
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

/**
 * The lists and paging fields live as long as the activity; a retry from the error dialog starts a
 * new instance, so they begin empty and at page 0 again.
 */
class VideosActivity : AppCompatActivity() {
    lateinit var db: RecipeDatabase
    lateinit var toolbar: Toolbar
    lateinit var recyclervideos: RecyclerView
    lateinit var progressBar: LinearProgressIndicator
    lateinit var videotabCardview: CardView
    lateinit var bookmarktabCardview: CardView
    lateinit var lang: String
    lateinit var appBar: AppBarLayout
    lateinit var bottomNavigationView: BottomNavigationView
    /**
     * 0 selects the light AppTheme and 1 the DarkTheme when onCreate calls setTheme.
     */
    var themeflag: Int = 0

    /**
     * Grid entries in display order: a placeholder at index 0 added by loadVideoGrid, then the
     * items each grid page appends.
     */
    var itemVideoDataList = ArrayList<StoryItem>()
    /**
     * Filled by jsonProcess with any type other than 0 and handed to the adapter alongside the
     * grid list.
     */
    var itemRecommendVideoDataList = ArrayList<StoryItem>()

    private lateinit var adapter: RecommendAdapter

    /**
     * Last grid page requested; the initial grid request has no page parameter, so the first
     * scroll trigger raises this to 1 and asks for page=1.
     */
    var pageno = 0
    var loading = false
    /**
     * How many positions from the end the last visible item may be before the next page is
     * requested.
     */
    var visibleThreshold = 4
    var lastVisibleItem = 0
    var totalItemCount = 0
    private lateinit var gridLayoutManager: GridLayoutManager

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pref = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val themeSelection = pref.getInt("theme_selection", 0)
        val premiumuser = pref.getInt("premiumuser", 0)
        lang = pref.getString("lang", "").toString()

        val editor = this.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()

        // Selection 1 forces light, 2 forces dark and 0 follows the system night mode. Any other
        // value writes no theme and leaves themeflag at 0, so the light theme is used. The chosen
        // style is saved under the theme key with a synchronous commit.
        when (themeSelection) {
            1 -> {
                //set light theme
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag = 0
            }

            2 -> {
                //set dark theme
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag = 1
            }

            0 -> {
                //get system theme
                when (resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        //set light theme
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }

                    Configuration.UI_MODE_NIGHT_YES -> {
                        //set dark theme
                        editor.putInt("theme", R.style.DarkTheme)
                        editor.commit()
                        themeflag = 1
                    }
                }
            }
        }

        // setTheme has to come before setContentView so the layout is inflated with the chosen
        // style.
        when (themeflag) {
            1 -> setTheme(R.style.DarkTheme)
            else -> setTheme(R.style.AppTheme)
        }

        setContentView(R.layout.activity_videos)

        db = RecipeDatabase(this)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        videotabCardview = findViewById(R.id.videotabCardview)
        bookmarktabCardview = findViewById(R.id.bookmarktabCarview)
        recyclervideos = findViewById(R.id.recyclervideos)
        progressBar = findViewById(R.id.progressBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = getString(R.string.videos)

        bottomNavigationView = findViewById(R.id.nav_view)
        // Called before the listener below is attached, so marking the videos tab here starts no
        // activity.
        bottomNavigationView.setSelectedItemId(R.id.videos)
        bottomNavigationView.setOnItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.home -> {
                    // Home is brought to the front if it is already running, and finishAffinity
                    // closes this task's activities; the other tabs start on top and leave this
                    // screen in the back stack.
                    val intent1 = Intent(this, HomeActivity::class.java)
                    intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent1)
                    finishAffinity()
                }

                R.id.videos -> return@setOnItemSelectedListener true

                R.id.favorites -> {
                    val intent2 = Intent(this, FavoritesActivity::class.java)
                    startActivity(intent2)
                }

                R.id.recipe_finder -> {
                    val intent3 = Intent(this, RecipeStoreActivity::class.java)
                    startActivity(intent3)
                }

                R.id.shopping_list -> {
                    val intent5 = Intent(this, ShoppinglistActivity::class.java)
                    startActivity(intent5)
                }
            }
            // Returning true keeps the tapped item shown as selected.
            true
        }

        bookmarktabCardview.setOnClickListener {
            val intent = Intent(this, VideosBookmarkedActivity::class.java)
            startActivity(intent)
        }

        // The full URL, with the language and appvideos values, is also the cache key in
        // RecipeDatabase.
        val urlrecommendstring = "https://recipes-host.example/hbrecipes12/commoncodes/videofeed.php?lang=$lang&appvideos=${getString(R.string.appvideos)}"

        // A cached copy is shown at once and hides the progress bar. The network request below
        // runs either way; when a copy is cached it only refreshes the stored text.
        if (db.isResponseCached(urlrecommendstring) > 0) {
            progressBar.visibility = View.GONE
            jsonProcess(db.getCachedResponse(urlrecommendstring), 1)
        } else progressBar.visibility = View.VISIBLE
        loadRecommendsFromServer(urlrecommendstring)

        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "VideosActivity")
            mFirebaseAnalytics.logEvent(getString(R.string.appname) + "_Videos_" + "Home_Activity", bundle)
        } catch (ignored: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts as back; the call still falls through to super.
        if (item.itemId == android.R.id.home) this.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the videos tab on return, since the other tabs open activities over this one
        // and leave their own item checked.
        bottomNavigationView.menu.findItem(R.id.videos).isChecked = true
    }

    // type 0 fills the video grid, any other type the recommendations (and then loads the grid)
    @SuppressLint("NotifyDataSetChanged", "CommitPrefEdits")
    fun jsonProcess(res: String, type: Int) {
        try {
            val jsonObjecttemp: JSONObject = JSONObject(res)
            val jsonArray1: JSONArray = jsonObjecttemp.get("data") as JSONArray
            for (i in 0 until jsonArray1.length() - 1) {
                // Each entry must carry all six string fields. A missing or non-string field
                // throws, and the catch below abandons the rest of the parse while keeping the
                // entries already added.
                val jsonObject: JSONObject = jsonArray1.get(i) as JSONObject
                val videoURL: String = jsonObject.get("storyurl") as String
                val videoImageURL: String = jsonObject.get("storyimgurl") as String
                val videoName: String = jsonObject.get("storytitle") as String
                val videoDesc: String = jsonObject.get("storydesc") as String
                val videoVendorName: String = jsonObject.get("auther") as String
                val videoVendorImageURL: String = jsonObject.get("autherimg") as String
                when (type) {
                    0 -> itemVideoDataList.add(StoryItem(videoURL, videoImageURL, videoName, videoDesc, videoVendorName, videoVendorImageURL))
                    else -> itemRecommendVideoDataList.add(StoryItem(videoURL, videoImageURL, videoName, videoDesc, videoVendorName, videoVendorImageURL))
                }
            }
            when (type) {
                // Type 1 chains into grid setup, so the grid is built only after a recommendations
                // response parses. If the parse throws, the exception is swallowed and
                // loadVideoGrid never runs.
                1 -> loadVideoGrid()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Fetches the recommendations feed; on a first successful response, jsonProcess with type 1
     * fills the recommendations and goes on to build the grid.
     */
    private fun loadRecommendsFromServer(urlarg: String) {
        val url = try {
            URL(urlarg)
        } catch (e: MalformedURLException) {
            null
        }

        // Runs the blocking download on the IO dispatcher. A malformed URL yields null, and an
        // IOException makes the block's value Unit.
        val result = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readBytes()?.toString(Charsets.UTF_8)
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // The result is typed Any?, so null becomes the text null and a failed read becomes
            // kotlin.Unit; neither contains "data", so both take the error branch. Success is
            // judged only by that substring.
            if (result.await().toString().contains("\"data\"")) {
                progressBar.visibility = View.GONE
                val count = db.isResponseCached(urlarg)
                // Parses and caches only when no cached row exists (count 0); a negative count
                // does nothing.
                if (count <= 0) {
                    if (count == 0) {
                        jsonProcess(result.await().toString(), 1)
                        db.cacheResponse(urlarg, result.await().toString())
                    }
                } else {
                    // With a cached copy, onCreate already showed it, so a newer response only
                    // replaces the stored text and appears the next time the screen opens.
                    val stored = db.getCachedResponse(urlarg)
                    if (result.await().toString() != stored) {
                        db.updateCachedResponse(urlarg, result.await().toString())
                    }
                }
            } else {
                // The connection error dialog appears only when nothing cached can be shown.
                if (db.isResponseCached(urlarg) == 0) {
                    val builder = AlertDialog.Builder(this@VideosActivity)
                    builder.setMessage(getString(R.string.connection_error))
                    builder.setPositiveButton(getString(R.string.retry)) { dialog, which ->
                        finish()
                        // Retry finishes this screen and opens it as a fresh activity instead of
                        // repeating the request.
                        startActivity(Intent(this@VideosActivity, VideosActivity::class.java))
                    }
                    builder.show()
                }
            }
        }
    }

    /**
     * Called from jsonProcess after the recommendations parse; it sets the grid layout, requests
     * the first grid page and installs paging.
     */
    @SuppressLint("SetTextI18n")
    fun loadVideoGrid() {
        // This placeholder sits at list index 0, ahead of every grid item, matching the full-width
        // position 0 in the span lookup below.
        itemVideoDataList.add(StoryItem("-", "-", "-", "-", "-", "-"))
        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        // Position 0 spans every column and each other position takes one. With 3 columns,
        // position 0 fills a row and positions 1 to 3 share the next.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                return when (position) {
                    0 -> resources.getInteger(R.integer.grid_screen_size_finder)
                    else -> 1
                }
            }
        }
        recyclervideos.layoutManager = gridLayoutManager

        val urlgridstring = "https://recipes-host.example/hbrecipesvideos/videosgrid.php?lang=$lang"
        // A cached first page is shown at once through showResult, which creates the adapter;
        // loadFromServer then only refreshes the stored copy.
        if (db.isResponseCached(urlgridstring) > 0) {
            progressBar.visibility = View.GONE
            jsonProcess(db.getCachedResponse(urlgridstring), 0)
            showResult()
        } else progressBar.visibility = View.VISIBLE
        loadFromServer(urlgridstring, 0)
        recyclervideos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = gridLayoutManager.itemCount
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                // Next page loads when the last visible position is within visibleThreshold of the
                // end, e.g. 20 items and last visible 16 gives 20 <= 20. The loading flag blocks
                // further pages until showNextPage clears it.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    pageno++
                    val urlgridstring1 = "$urlgridstring&page=$pageno"
                    loading = true
                    // A cached page is shown at once and showNextPage clears loading. The network
                    // call still runs, but because the page is cached it only updates the stored
                    // text, so the page is not appended twice.
                    if (db.isResponseCached(urlgridstring1) > 0) {
                        progressBar.visibility = View.GONE
                        jsonProcess(db.getCachedResponse(urlgridstring1), 0)
                        showNextPage()
                    } else progressBar.visibility = View.VISIBLE
                    loadFromServer(urlgridstring1, 1)
                }
            }
        })
    }

    /**
     * extend 0 is the first grid page and creates the adapter through showResult; any other value
     * appends a page through showNextPage. Otherwise it follows the same fetch, cache and error
     * steps as loadRecommendsFromServer, parsing with type 0.
     */
    fun loadFromServer(urlarg: String, extend: Int) {
        val url = try {
            URL(urlarg)
        } catch (e: MalformedURLException) {
            null
        }

        val result = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readBytes()?.toString(Charsets.UTF_8)
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            if (result.await().toString().contains("\"data\"")) {
                progressBar.visibility = View.GONE
                val count = db.isResponseCached(urlarg)
                if (count <= 0) {
                    if (count == 0) {
                        // Parse, display and cache happen only for an uncached page, because the
                        // caller has already shown a cached one.
                        jsonProcess(result.await().toString(), 0)
                        when (extend) {
                            0 -> showResult()
                            else -> showNextPage()
                        }
                        db.cacheResponse(urlarg, result.await().toString())
                    }
                } else {
                    val stored = db.getCachedResponse(urlarg)
                    if (result.await().toString() != stored) {
                        db.updateCachedResponse(urlarg, result.await().toString())
                    }
                }
            } else {
                // A failed uncached page request during paging reaches this dialog too, and retry
                // restarts the activity from page 0.
                if (db.isResponseCached(urlarg) == 0) {
                    val builder = AlertDialog.Builder(this@VideosActivity)
                    builder.setMessage(getString(R.string.connection_error))
                    builder.setPositiveButton(getString(R.string.retry)) { dialog, which ->
                        finish()
                        startActivity(Intent(this@VideosActivity, VideosActivity::class.java))
                    }
                    builder.show()
                }
            }
        }
    }

    fun showResult() {
        // This creates the adapter. showNextPage needs it to exist, so it must not run before this.
        adapter = RecommendAdapter(this, this, itemVideoDataList, itemRecommendVideoDataList)
        recyclervideos.adapter = adapter
    }

    fun showNextPage() {
        // Redraws every item after jsonProcess has appended the new page to itemVideoDataList.
        adapter.notifyDataSetChanged()
        // This is the only place loading is reset, so a page that never reaches showNextPage stops
        // further paging.
        loading = false
    }
}
