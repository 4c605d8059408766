/*
 * Shows a grid of online videos matching a search phrase passed in the launching intent. onCreate
 * applies the saved or system theme, builds a YouTube Data API search URL from the stored language
 * and region, and shows any response already cached in RecipeDatabase right away.
 * loadVideosFromServer then fetches the URL on the IO dispatcher. Back on the main thread, it
 * either refreshes the cached copy or, when nothing was cached, parses, displays and stores the
 * result. jsonProcessVideos fills itemVideoDataList and showResult hands that list to a new
 * RecommendAdapter, so parsing has to come before showResult.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class VideoSearchActivity : AppCompatActivity() {
    // Searching online video activity by title keywords

    lateinit var recyclervideos: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var appBar: AppBarLayout
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * 1 means the dark theme was chosen and 0 the light one; it is set in onCreate before setTheme
     * is called.
     */
    var themeflag = 0
    /**
     * Parsed search results; jsonProcessVideos only appends to this list and nothing here clears
     * it.
     */
    var itemVideoDataList: java.util.ArrayList<StoryItem> = ArrayList<StoryItem>()
    /**
     * Never filled in this class; it is passed to the adapter as its second list.
     */
    var emptyitemVideoDataList: java.util.ArrayList<StoryItem> = ArrayList<StoryItem>()
    lateinit var db: RecipeDatabase
    lateinit var progressBar: LinearProgressIndicator

    private lateinit var adapter: RecommendAdapter
    lateinit var lang: String
    lateinit var region: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Theme selector
        val sp = getSharedPreferences("pref", MODE_PRIVATE)
        val settings_theme = sp.getInt("theme_selection", 0)
        val premium_user_status = sp.getInt("premiumuser", 0)
        lang = sp.getString("lang", "").toString()
        region = sp.getString("region", "").toString()
        val sp1 = getSharedPreferences("pref", MODE_PRIVATE)
        val editor = sp1.edit()
        // 0 follows the device night mode, 1 forces light and 2 forces dark; any other value
        // leaves themeflag at 0. The chosen style is also saved under "theme".
        when (settings_theme) {
            0 -> {
                val currentNightMode: Int =
                    resources.configuration.uiMode and UI_MODE_NIGHT_MASK
                when (currentNightMode) {
                    UI_MODE_NIGHT_UNDEFINED, UI_MODE_NIGHT_NO -> {
                        // Night mode is not active on device
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
                    UI_MODE_NIGHT_YES -> {
                        // Night mode is active on device
                        editor.putInt("theme", R.style.DarkTheme)
                        editor.commit()
                        themeflag = 1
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
        // setTheme has to run before setContentView so the inflated views pick up the theme's
        // attributes.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_video_grid)

        val context: Context = this
        db = RecipeDatabase(context)


        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        recyclervideos = findViewById(R.id.recyclervideos)

        progressBar = findViewById(R.id.progressBar)



        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        toolbar.title = getString(R.string.recommended_title2)


        // The column count comes from an integer resource, so it can differ per screen-size
        // qualifier.
        gridLayoutManager =
            GridLayoutManager(context, resources.getInteger(R.integer.grid_screen_size_finder))
        recyclervideos.layoutManager = gridLayoutManager

        // Maps the saved language, and for English also the region, to the regionCode parameter.
        // For example, lang "en" with region "EU" gives "GB", while an unlisted lang such as "ja"
        // gives "US".
        val country_code = when {
            lang == "en" -> {
                when {
                    region == "IN" -> {
                        "IN" /*India*/
                    }
                    region == "AS" || region == "NA" || region == "SA" || region == "AF" -> {
                        "US" /*America*/
                    }
                    region == "EU" -> {
                        "GB" /*Great Britain*/
                    }
                    region == "OC" -> {
                        "AU" /*Australia*/
                    }
                    else -> {
                        "US" /*America*/
                    }
                }
            }
            lang == "pt-BR" -> {
                "BR" /*Brazil*/
            }
            lang == "de" -> {
                "DE" /*Germany*/
            }
            lang == "es" -> {
                "ES" /*Spain*/
            }
            lang == "ru" -> {
                "RU" /*Russia*/
            }
            lang == "fr" -> {
                "FR" /*France*/
            }
            lang == "it" -> {
                "IT" /*Italy*/
            }
            lang == "nl" -> {
                "NL" /*Netherlands*/
            }
            lang == "pl" -> {
                "PL" /*Poland*/
            }
            lang == "hi" -> {
                "IN" /*India*/
            }
            lang == "ar" -> {
                "EG" /*Egypt*/
            }
            lang == "zh-CN" -> {
                "CN" /*China*/
            }
            else -> {
                "US"
            }
        }


        // relevanceLanguage takes the bare language, so "pt-BR" becomes "pt" and "zh-CN" becomes
        // "zh"; other values pass through unchanged.
        val lang_code = when (lang) {
            "pt-BR" -> {
                "pt" /*Portuguese*/
            }
            "zh-CN" -> {
                "zh" /* Chinese*/
            }
            else -> {
                lang
            }
        }


        // The search phrase is URL-encoded as UTF-8; the whole URL also serves as the key for the
        // cached response in RecipeDatabase.
        val url =
            "https://www.googleapis.com/youtube/v3/search?part=id,snippet&maxResults=50&q=${
                URLEncoder.encode(intent.getStringExtra(
                    "search"
                ), "UTF-8")
            }&regionCode=$country_code&relevanceLanguage=$lang_code&topicId=/m/02wbm&type=video&key=${
                context.getString(
                    R.string.youtube_key
                )
            }"

        // A cached response is shown at once without the progress bar. The fetch below still runs,
        // but in that case it only refreshes the stored copy, and the list on screen stays as
        // loaded from the cache.
        if (db.isResponseCached(url) > 0) {
            progressBar.visibility = View.GONE
            jsonProcessVideos(db.getCachedResponse(url))
            showResult()
        } else {
            progressBar.visibility = View.VISIBLE
        }
        loadVideosFromServer(url)

        // Exceptions from analytics are caught and ignored, so logging does not stop the screen
        // from opening.
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.SCREEN_CLASS,
                "VideoSearchActivity"
            )
            mFirebaseAnalytics.logEvent(
                context.getString(R.string.appname) + "_Video_Search_Activity",
                bundle
            )
        } catch (e: Exception) {

        }


    }

    fun loadVideosFromServer(urlarg: String) {


        // Stays null if the string is malformed; the fetch below then yields null and nothing is
        // shown or cached.
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }


        // The catch branch evaluates to Unit, so the deferred's type is Any? and its result may be
        // a String, null or Unit; the code below therefore tests it with is String.
        val deferred = lifecycleScope.async(Dispatchers.IO) {
            try {
                return@async url?.readBytes()?.toString(Charsets.UTF_8)
            } catch (e: IOException) {
            }
        }

        // Runs on the main thread so the views and the database are touched there; the progress
        // bar is hidden once the fetch has ended.
        lifecycleScope.launch(Dispatchers.Main) {
            // join waits for the fetch whether it succeeded or failed, so the progress bar is
            // hidden in both cases.
            deferred.join()
            progressBar.visibility = View.GONE
            val db_url_count = db.isResponseCached(urlarg)
            if (db_url_count > 0) {

                val url_current_response = db.getCachedResponse(urlarg)

                // Only a fresh String that differs from the stored text overwrites the cache;
                // null, Unit or an identical body leave it untouched.
                if (deferred.await() !is String || deferred.await().toString() == url_current_response) {
                } else {
                    db.updateCachedResponse(urlarg, deferred.await().toString())
                }

            } else if (db_url_count == 0 && deferred.await() is String) {
                // With no cached copy, a successful body is parsed and displayed first, then
                // stored so the next visit can show it immediately.
                jsonProcessVideos(deferred.await().toString())
                showResult()
                db.cacheResponse(urlarg, deferred.await().toString())
            }

        }


    }


    /**
     * The toolbar's up arrow closes the screen via onBackPressed; the item is still passed to the
     * superclass and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Reads items[].id.videoId and the snippet's title, description and channelTitle; the watch
     * link and hqdefault thumbnail URL are both built from videoId. Any missing key or wrong type
     * throws and is swallowed, so items parsed before the bad one stay in the list and the rest
     * are dropped.
     */
    fun jsonProcessVideos(data: String?) {
        try {
            val response = JSONObject(data)
            val items = response.get("items") as JSONArray
            for (i in 0 until items.length()) {
                val item = items.get(i) as JSONObject
                val id = item.get("id") as JSONObject
                val video_url = "https://www.youtube.com/watch?v=" + id.get("videoId") as String
                val snippet = item.get("snippet") as JSONObject
                val video_title = snippet.get("title") as String
                val description = snippet.get("description") as String
                val channel_title = snippet.get("channelTitle") as String
                val thumbnail_url =
                    "https://i.ytimg.com/vi/" + id.get("videoId") + "/hqdefault.jpg"


                itemVideoDataList.add(
                    StoryItem(
                        video_url,
                        thumbnail_url,
                        video_title,
                        description,
                        channel_title,
                        ""
                    )
                )

            }
        } catch (e: Exception) {


        }

    }

    /**
     * Builds a new adapter over the current list on each call, so it should follow
     * jsonProcessVideos.
     */
    fun showResult() {
        adapter =
            RecommendAdapter(this, this, itemVideoDataList, emptyitemVideoDataList)

        recyclervideos.adapter = adapter
    }


}
