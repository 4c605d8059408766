/*
 * Shows a paged grid of video story items that are fetched as JSON from a feed URL and cached per
 * URL in RecipeDatabase. onCreate applies a theme, shows any cached first page at once and always
 * calls loadFromServer for page 0. A scroll listener asks for the next page when the last visible
 * item nears the end. loadFromServer reads the URL on the IO dispatcher, then on the main thread
 * either offers a retry, refreshes the cache, or parses new data through jsonProcess into
 * itemVideoDataList and calls showResult or showNextPage. The shared list, pageno and loading tie
 * these steps together.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecommendAdapter
import app.recipebook.ui.StoryItem
import com.google.android.material.appbar.AppBarLayout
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

class VideoGridActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var db: RecipeDatabase
    /**
     * Set to 1 when onCreate picks DarkTheme and to 0 when it picks AppTheme.
     */
    var themeflag: Int = 0
    lateinit var lang: String

    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var recyclervideos: RecyclerView
    lateinit var progressBar: LinearProgressIndicator
    private lateinit var adapter: RecommendAdapter
    /**
     * 0 stands for the base feed URL; the scroll listener raises it before building the "&page="
     * URL, and a declined retry lowers it again.
     */
    var pageno: Int = 0
    var totalItemCount: Int = 0
    /**
     * With 20 items, a fetch starts once the last visible position reaches 16, because 20 <= 16 +
     * 4.
     */
    var visibleThreshold: Int = 4
    var lastVisibleItem: Int = 0
    var loading: Boolean = false

    /**
     * Collects the items of every page parsed, whether they came from cache or from the server; it
     * is the list the adapter shows.
     */
    var itemVideoDataList = ArrayList<StoryItem>()
    var emptyitemVideoDataList = ArrayList<StoryItem>()
    lateinit var toolbar: Toolbar

    /**
     * Expects an object whose "data" array holds objects with six string fields, and appends one
     * StoryItem per entry. For an array of 5 entries the range is 0..3, giving four items; an
     * array of 0 or 1 entries gives an empty range. A missing key or a non-string value throws,
     * and the empty catch keeps whatever was appended before the failure.
     */
    fun jsonProcess(data: String) {
        try {
            val res: JSONObject = JSONObject(data)
            var array: JSONArray = res.get("data") as JSONArray
            // The last entry of the array is not treated as a video item
            for (i in 0..array.length() - 2) {
                val jsonObject: JSONObject = array.get(i) as JSONObject
                val storyurl: String = jsonObject.get("storyurl") as String
                val storyimgurl: String = jsonObject.get("storyimgurl") as String
                val storytitle: String = jsonObject.get("storytitle") as String
                val storydesc: String = jsonObject.get("storydesc") as String
                val auther: String = jsonObject.get("auther") as String
                val autherimg: String = jsonObject.get("autherimg") as String
                itemVideoDataList.add(
                    StoryItem(
                        storyurl, storyimgurl, storytitle, storydesc,
                        auther, autherimg
                    )
                )
            }

        } catch (E: Exception) {
        }
    }

    /**
     * A value of 0 in extend marks the first page, which builds the adapter; any other value marks
     * a following page.
     */
    fun loadFromServer(urlarg: String, extend: Int) {
        var url: URL?
        url = try {
            URL(urlarg)
        } catch (e: MalformedURLException) {
            null
        }

        // The result is the body text, null, or Unit after an IOException, which is why the text
        // is tested through toString below.
        val output = lifecycleScope.async(Dispatchers.IO) {
            try {
                return@async url?.readText()

            } catch (e: IOException) {
                return@async Unit
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            val op = output.await()
            // A null or Unit result never contains the quoted key, so every failed read ends up in
            // this branch.
            if (op.toString().contains("\"data\"") == false) {
                // Only offer a retry when there is no cached copy to show
                if (db.isResponseCached(urlarg) == 0) {
                    progressBar.visibility = View.GONE
                    val dialog = AlertDialog.Builder(this@VideoGridActivity)
                    dialog.setMessage(getString(R.string.connection_error))
                    val btnMessage = getString(R.string.retry)
                    // Retrying finishes this activity and starts a new instance, which begins
                    // again from page 0 with an empty list.
                    dialog.setPositiveButton(btnMessage) { text, listener ->
                        val I = Intent(this@VideoGridActivity, VideoGridActivity::class.java)
                        finish()
                        startActivity(I)
                    }
                    // Declining the retry lets the next scroll ask for a failed page again.
                    dialog.setOnCancelListener {
                        // Page 0 has no page number to roll back, so cancelling it leaves pageno
                        // at 0.
                        if (extend != 0) {
                            pageno = pageno - 1
                            loading = false
                        }
                    }
                    dialog.show()
                }

            } else {
                progressBar.visibility = View.GONE
                // When a cached copy exists, it was already parsed and shown before this fetch
                // began.
                val count = db.isResponseCached(urlarg)
                if (count > 0) {
                    // An identical response needs no work. A different one only replaces the
                    // cached text, and the shown list is not rebuilt from it.
                    if (op.toString().equals(db.getCachedResponse(urlarg))) {
                        return@launch
                    } else {
                        db.updateCachedResponse(urlarg, op.toString())
                    }
                } else if (count == 0) {
                    // Awaiting again returns the same completed value as op.
                    val data = output.await()
                    jsonProcess(data.toString())
                    // Page 0 builds the adapter; later pages only notify it, so showResult must
                    // have run before showNextPage.
                    if (extend == 0) {
                        showResult()
                    } else {
                        showNextPage()
                    }
                    // The response is stored only after it has been shown, so a later visit to
                    // this URL takes the cached path.
                    db.cacheResponse(urlarg, op.toString())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A theme_selection of 0 follows the system night mode, 1 forces the light theme and 2 the
        // dark one. The chosen style is stored under "theme" and applied before setContentView so
        // that the layout inflates with it.
        val p = getSharedPreferences("pref", MODE_PRIVATE)
        val theme_selection = p.getInt("theme_selection", 0)
        p.getInt("premiumuser", 0)
        lang = p.getString("lang", "").toString()
        val ed = getSharedPreferences("pref", MODE_PRIVATE).edit()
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
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_video_grid)
        db = RecipeDatabase(this)

        appBar = findViewById<AppBarLayout>(R.id.appBar)
        toolbar = findViewById<Toolbar>(R.id.toolbar)

        recyclervideos = findViewById<RecyclerView>(R.id.recyclervideos)
        progressBar = findViewById<LinearProgressIndicator>(R.id.progressBar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setTitle(getString(R.string.recommended_title2))

        // The span count comes from an integer resource, so it can differ between screen
        // configurations.
        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        recyclervideos.layoutManager = gridLayoutManager

        // This string is also the cache key for page 0, and each later page key adds "&page=n" to
        // it.
        var urlarg = "https://recipes-feed.example/hbrecipes12/commoncodes/videofeed.php?lang=" + lang + "&appvideos=" + getString(R.string.appvideos)
        // Show the cached feed right away, then refresh it from the server
        if (db.isResponseCached(urlarg)>0){
            progressBar.visibility = View.GONE
            var res: String = db.getCachedResponse(urlarg)
            jsonProcess(res)
            showResult()
        } else {
            progressBar.visibility = View.VISIBLE
        }

        loadFromServer(urlarg,0)
        recyclervideos.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, with 12 items and position 9 visible, 12 <= 13 holds and the next
                // page is requested.
                totalItemCount = gridLayoutManager.itemCount
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    pageno = pageno + 1
                    var pageUrl = urlarg + "&page=" + pageno
                    // This is set before any fetch so that further scroll events do not request
                    // the same page again; showNextPage, or a declined retry, clears it.
                    loading = true
                    // A cached page is shown at once, and showNextPage clears loading. The server
                    // fetch still runs afterwards to refresh that cache entry.
                    if (db.isResponseCached(pageUrl)>0){
                        progressBar.visibility = View.GONE
                        var res: String = db.getCachedResponse(pageUrl)
                        jsonProcess(res)
                        showNextPage()
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }
                    loadFromServer(pageUrl,1)
                }
            }
        })

        // Any exception from the analytics setup or the logging is swallowed, so it cannot stop
        // the screen from opening.
        try {
            var analytics: FirebaseAnalytics
            // Obtain the FirebaseAnalytics instance.
            analytics = FirebaseAnalytics.getInstance(this)

            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "VideoGridActivity")
            analytics.logEvent(getString(R.string.appname) + "_Video_Grid_Activity", bundle)
        } catch (E: Exception) {

        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds a new adapter over the shared list. It runs for page 0, either from the cache in
     * onCreate or from the server response when no cache exists.
     */
    fun showResult() {
        adapter = RecommendAdapter(
            this@VideoGridActivity, this@VideoGridActivity,
            itemVideoDataList, emptyitemVideoDataList
        )
        recyclervideos.adapter = adapter
    }

    /**
     * The whole grid is refreshed because the range of appended items is not tracked. Clearing
     * loading lets the next scroll request another page.
     */
    fun showNextPage() {
        adapter.notifyDataSetChanged()
        loading = false
    }

}
