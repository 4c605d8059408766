/*
 * Runs a search screen that fills one grid with recipe results from the app's recipe server and
 * video results from the YouTube Data API search endpoint. A submitted query or a tapped
 * suggestion goes to searchFunction, which resets the shared lists and builds both request URLs.
 * For each URL it shows any copy stored in RecipeDatabase at once, then reads the URL on the IO
 * dispatcher. A fresh reply only refreshes the stored copy when one existed, or is parsed into the
 * lists and shown when none did. The same list instances are handed to SearchResultsAdapter, so
 * parsing and then calling showResult or showNextPage is what updates the screen. Scrolling near
 * the end requests further recipe pages, guarded by pageno and the loading flag.
 */
package com.melvonex.indianrecipes

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.SearchView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecipeSummary
import app.recipebook.ui.SearchResultsAdapter
import app.recipebook.ui.SearchSuggestion
import app.recipebook.ui.SearchSuggestionAdapter
import app.recipebook.ui.StoryItem

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class SearchActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    lateinit var region: String
    lateinit var lang: String
    lateinit var searchView: SearchView
    lateinit var searchAdapter: SearchSuggestionAdapter
    lateinit var adapter: SearchResultsAdapter
    lateinit var progressBar: LinearProgressIndicator
    lateinit var urlString0: String
    /**
     * Size of itemGridDataList just before the latest recipe parse, so a parse can tell its new
     * rows from those already present.
     */
    var initialcount=0
    var search = ""
    lateinit var recyclersearch: RecyclerView
    lateinit var suggestionsrecycler: RecyclerView
    var itemGridDataList: ArrayList<RecipeSummary> = java.util.ArrayList()
    var itemVideoDataList: ArrayList<StoryItem> = java.util.ArrayList()
    var itemSearchSuggestionData: ArrayList<SearchSuggestion> = java.util.ArrayList()
    lateinit var toolbar: Toolbar
    lateinit var db: RecipeDatabase
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var gridLayoutManager: GridLayoutManager
    var premiumuser = 0
        get()=1
    var themeflag = 0
    var totalItemCount: Int = 0
    var lastVisibleItem: Int = 0
    /**
     * True while a next-page request is in flight; set by the scroll listener and cleared by
     * showNextPage or by a failed page load, so one scroll cannot start several requests.
     */
    var loading: Boolean = false
    /**
     * How many positions before the end the last visible item may be when the next page is
     * requested.
     */
    var visibleThreshold = 4
    /**
     * Recipe page number; page 1 comes from urlString0 itself, and later pages append "&pageno="
     * with this value.
     */
    var pageno:Int = 1

    /**
     * Appends one RecipeSummary per entry of the "data" array to itemGridDataList. It has no try
     * block, so malformed JSON or a value that is not a JSON string throws to the caller.
     */
    fun jsonProcessRecipes(a: String) {
        initialcount=itemGridDataList.size
        val json = JSONObject(a)
        run {
            val arr = json.get("data") as JSONArray
            // The range ends at length minus 2, so the final entry of the array is not read; with
            // 5 entries only indexes 0 to 3 become rows.
            for (i in 0..arr.length() - 2) {
                val item = arr.get(i) as JSONObject
                val id = item.get("id") as String
                val image = item.get("source") as String
                val name = item.get("qsource") as String
                val duration = item.get("duration") as String
                val calories = item.get("calories") as String
                val favcount = item.get("favcount") as String
                itemGridDataList.add(
                    RecipeSummary(
                        id,
                        image,
                        name,
                        duration,
                        calories,
                        favcount
                    )
                )
            }
            val premiumuser = premiumuser
            if (1 == 0) {
                val GridDataList_size = itemGridDataList.size
                for (i in initialcount until GridDataList_size) {
                    if (i%8==0) {
                        itemGridDataList.add(
                            i, RecipeSummary(
                                "-",
                                "-",
                                "-",
                                "-",
                                "-",
                                "-"
                            )
                        )
                    }
                }
            }
        }
    }

    fun jsonProcessSuggestions(a: String) {
        try {
            val json = JSONObject(a)
            val arr = json.get("data") as JSONArray
            for (i in 0..arr.length() - 2) {
                val item = arr.get(i) as JSONObject
                val suggestion = item.get("name") as String
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Appends one StoryItem per entry of the "items" array and then shows the grid. A missing key
     * or a wrong type throws inside the try, which stops parsing, keeps the items already added
     * and skips showResult.
     */
    fun jsonProcessVideos(a: String) {
        try {
            val json = JSONObject(a)
            val arr = json.get("items") as JSONArray
            for (i in 0 until arr.length()) {
                val item = arr.get(i) as JSONObject
                val id = item.get("id") as JSONObject
                val videoid = id.get("videoId") as String
                // The watch link and the thumbnail link are both built from the same videoId.
                val videourl = "https://www.youtube.com/watch?v=$videoid"
                val snippet = item.get("snippet") as JSONObject
                val title = snippet.get("title") as String
                val description = snippet.get("description") as String
                val channel = snippet.get("channelTitle") as String
                val thumb = "https://i.ytimg.com/vi/" + id.get("videoId") + "/hqdefault.jpg"
                itemVideoDataList.add(
                    StoryItem(
                        videourl,
                        thumb,
                        title,
                        description,
                        channel,
                        ""
                    )
                )
            }
            showResult()
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches a recipe URL and reconciles it with the stored copy. extend 0 means a first page,
     * shown with showResult, and any other value means a further page, shown with showNextPage.
     */
    fun loadRecipesFromServer(urlarg: String, extend: Int){
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) { }
        // On a read failure the block yields null, or Unit from the empty catch, so later the text
        // is "null" or "kotlin.Unit".
        val loadJsonData2 = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readBytes()?.let { String(it, Charsets.UTF_8) }
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Only a reply whose text holds a "data" key counts as success. Awaiting the same
            // Deferred again returns the same value without reading the URL a second time.
            if (loadJsonData2.await().toString().contains("\"data\"")) {
                progressBar.visibility=View.GONE
                // When a copy is already stored, the caller has already parsed and shown it, so
                // the new reply only refreshes the store and is not parsed again here.
                val dbResponseCount = db.isResponseCached(urlarg)
                when {
                    dbResponseCount>0 -> {
                        val dbResponse = db.getCachedResponse(urlarg)
                        if (loadJsonData2.await().toString() == dbResponse) {
                        }
                        else {
                            db.updateCachedResponse(urlarg, loadJsonData2.await().toString())
                        }
                    }
                    // Nothing was stored, so the reply is parsed and shown now and then stored for
                    // later visits.
                    dbResponseCount==0 -> {
                        jsonProcessRecipes(loadJsonData2.await().toString())
                        if (extend==0) {
                            showResult()
                        }
                        else {
                            showNextPage()
                        }
                        db.cacheResponse(urlarg, loadJsonData2.await().toString())
                    }
                }
            }
            else {
                // If a copy is stored, its rows were already shown, so a failed read shows no
                // error.
                if (db.isResponseCached(urlarg)==0) {
                    Toast.makeText(this@SearchActivity, getString(R.string.connection_error), Toast.LENGTH_SHORT).show()
                    // A failed page is asked for again by the next scroll.
                    if (extend!=0) {
                        pageno-=1
                        loading=false
                    }
                }
            }
        }
    }

    /**
     * Builds the suggestions URL from lang and the raw search text, and only parses replies that
     * contain a "data" key.
     */
    fun loadSuggestionsFromServer(search: String, lang: String) {
        val suggestionsUrl = "https://recipeserver.example/" +
                getString(R.string.hbrecipes2) +
                "/commoncodes/searchsuggestions.php?lang=" +
                lang +
                "&search=" +
                search

        var url: URL? = null
        try {
            url = URL(suggestionsUrl)
        } catch (e: MalformedURLException) { }
        val loadJsonData2 = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readBytes()?.let { String(it, Charsets.UTF_8) }
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            if (loadJsonData2.await().toString().contains("\"data\"")) {
                jsonProcessSuggestions(loadJsonData2.await().toString())
            }
        }
    }

    /**
     * Does the same fetch-and-cache step as loadRecipesFromServer for the YouTube search URL, but
     * a reply only counts when it has an "items" key, and there is a single display path.
     */
    fun loadVideosFromServer(urlarg: String){
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) { }
        val loadJsonData2 = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readBytes()?.let { String(it, Charsets.UTF_8) }
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // As for recipes, a failed read ("null" or "kotlin.Unit", no "items") is neither
            // stored nor parsed, so it cannot replace the cached videos.
            if (!loadJsonData2.await().toString().contains("\"items\"")) return@launch
            val dbResponseCount = db.isResponseCached(urlarg)
            when {
                // A stored copy was already parsed by searchFunction, so the fresh reply only
                // replaces it in the store.
                dbResponseCount> 0 -> {
                    val dbResponse = db.getCachedResponse(urlarg)
                    if (loadJsonData2.await().toString() == dbResponse) {
                    }
                    else {
                        db.updateCachedResponse(urlarg, loadJsonData2.await().toString())
                    }
                }
                dbResponseCount==0 -> {
                    jsonProcessVideos(loadJsonData2.await().toString())
                    db.cacheResponse(urlarg, loadJsonData2.await().toString())
                }
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // theme_selection 0 follows the system night mode, 1 forces the light theme and 2 the dark
        // one; any other value leaves themeflag at 0 and writes no "theme" key.
        val theme_selection = prefs.getInt("theme_selection", 0)
        premiumuser = prefs.getInt("premiumuser", 0)
        lang = prefs.getString("lang", "").toString()
        region = prefs.getString("region", "").toString()
        val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
        when (theme_selection) {
            0 -> when (resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    editor.putInt("theme", R.style.AppTheme)
                    // commit writes synchronously, so the chosen theme is saved before this method
                    // goes on.
                    editor.commit()
                    themeflag=0
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    editor.commit()
                    themeflag=1
                }
            }
            1 -> {
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag=0
            }
            2 -> {
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag=1
            }
        }
        when {
            // setTheme has to run before setContentView, or the layout would be inflated with the
            // manifest's theme.
            themeflag==1 -> setTheme(R.style.DarkTheme)
            else -> setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_search)
        db = RecipeDatabase(this)
        suggestionsrecycler = findViewById(R.id.suggestionsrecycler)
        progressBar = findViewById(R.id.progressBar)
        recyclersearch = findViewById(R.id.recyclersearch)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(getString(R.string.search_for_recipes))
        progressBar.visibility=View.GONE
        linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        suggestionsrecycler.layoutManager = linearLayoutManager
        val spangriddirectory = this.resources.getInteger(R.integer.grid_screen_size_finder)
        // With a span count of 3, position 0 takes all 3 columns and every other item takes 1, so
        // results sit three to a row under the header.
        gridLayoutManager = GridLayoutManager(this, spangriddirectory)
        // the first item (search header) spans the whole row
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                return if (i == 0) spangriddirectory else 1
            }
        }
        recyclersearch.layoutManager = gridLayoutManager
        // The adapter keeps references to these very lists, which is why later parses only need
        // notifyDataSetChanged.
        adapter = SearchResultsAdapter(this, this, search, itemVideoDataList, itemGridDataList)
        recyclersearch.adapter = adapter

        // Holds the base recipe URL before any search; searchFunction replaces it with the query's
        // URL, and the scroll listener builds further pages from whichever value is current.
        urlString0 =
            ("https://recipeserver.example/" + getString(R.string.hbrecipes2)
                    + "/commoncodes/foodsearch3.php?q= &lang="
                    + lang + "&region=" + region)

        // The suggestion list is filled once from the database, using an empty query, before the
        // user types anything.
        itemSearchSuggestionData = db.getSearchSuggestions("")
        searchAdapter = SearchSuggestionAdapter(this, this, itemSearchSuggestionData)
        suggestionsrecycler.adapter = searchAdapter
        recyclersearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The count includes the header placeholder at position 0.
                totalItemCount = gridLayoutManager.itemCount
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                    // Paging triggers when the last visible position is within visibleThreshold of
                    // the end. With 20 items and position 16 visible, 20 <= 16 + 4 fires. The
                    // loading flag blocks repeat triggers until showNextPage clears it.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // pageno is raised before the request; a failed uncached load lowers it
                        // again in loadRecipesFromServer.
                        pageno+=1
                        val urlString1 = urlString0 + "&pageno=" + pageno
                        loading=true
                        // A stored page is appended and shown at once, which also clears loading;
                        // otherwise the progress bar stays visible until the server answers.
                        if (db.isResponseCached(urlString1)>0) {
                            progressBar.visibility=View.GONE
                            val dbResponse = db.getCachedResponse(urlString1)
                            jsonProcessRecipes(dbResponse)
                            showNextPage()
                        }
                        else {
                            progressBar.visibility=View.VISIBLE
                        }
                        // Called in both cases, so a stored page is still refreshed in the
                        // database.
                        loadRecipesFromServer(urlString1, 1)
                    }
                }
        })
        // Any exception from analytics is swallowed so that it cannot stop the screen from
        // opening.
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SearchActivity")
            firebaseAnalytics.logEvent(getString(R.string.appname) + "_Search_Activity", bundle)
        } catch (e: Exception) { }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val searchmenuinflate = menuInflater
        searchmenuinflate.inflate(R.menu.search_menu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchMenuItem = menu.findItem(R.id.search_user)
        searchView = searchMenuItem.getActionView() as SearchView
        // Opening the search view expanded lets the user type straight away without first tapping
        // the icon.
        searchView.setIconified(false)
        searchView.setQueryHint(getString(R.string.search_for_recipes))
        searchView.setOnQueryTextListener(this)
        // Closing the search view ends the activity; returning false keeps the view's default
        // close handling.
        searchView.setOnCloseListener {
            finish()
            false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every keystroke queries the database and installs a new SearchSuggestionAdapter, and it
     * brings back the suggestion list that searchFunction hid.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        suggestionsrecycler.visibility= View.VISIBLE
        itemSearchSuggestionData = db.getSearchSuggestions(newText.toString())
        searchAdapter = SearchSuggestionAdapter(this, this, itemSearchSuggestionData)
        suggestionsrecycler.adapter = searchAdapter
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchFunction(query.toString())
        return true
    }

    /**
     * Resets paging and the result lists, records the query in search history and starts both the
     * recipe and the video load, showing stored copies first.
     */
    fun searchFunction(query: String) {
        searchView.clearFocus()
        // The reads of an earlier search end here, so their answers cannot fill the new lists.
        lifecycleScope.coroutineContext.cancelChildren()
        itemGridDataList.clear()
        itemVideoDataList.clear()
        pageno=1
        loading=false
        search=query.toString()
        // A query already in the history is not added again.
        if (db.getSearchCount(search)==0) {
            db.addSearch(search)
        }
        suggestionsrecycler.visibility=View.GONE
        recyclersearch.visibility=View.GONE
        // Adds a placeholder header row at position 0, which the span lookup stretches across the
        // full width; recipe rows are appended after it.
        itemGridDataList.add(RecipeSummary("top","top","top","top","top","top"))
        adapter = SearchResultsAdapter(this, this, search, itemVideoDataList, itemGridDataList)
        recyclersearch.adapter = adapter
        // recipe search; single quotes are doubled before sending
        val qreplace=query.replace("'","''")
        urlString0 =
            ("https://recipeserver.example/"
                    + getString(R.string.hbrecipes2)
                    + "/commoncodes/foodsearch3.php?q="
                    + URLEncoder.encode(qreplace, "UTF-8") + "&lang="
                    + lang + "&region=" + region)
        // The stored copy is shown first; loadRecipesFromServer then only refreshes the store, or
        // parses the reply when nothing was stored.
        if (db.isResponseCached(urlString0) > 0) {
            val dbResponse = db.getCachedResponse(urlString0)
                    jsonProcessRecipes(dbResponse)
                    showResult()
        }
        loadRecipesFromServer(urlString0, 0)
        // YouTube videos
        var tempregion="IN"
        if (lang=="en") {
            when (region) {
                "IN" -> tempregion="IN"
                "AS" -> tempregion="US"
                "NA" -> tempregion="US"
                "SA" -> tempregion="US"
                "AF" -> tempregion="US"
                "EU" -> tempregion="GB"
                "OC" -> tempregion="AU"
                else -> {
                    tempregion="US"
                }
            }
        }
        else {
            when (lang) {
                "pt-BR" -> tempregion="BR"
                "de" -> tempregion="DE"
                "es" -> tempregion="ES"
                "ru" -> tempregion="RU"
                "fr" -> tempregion="FR"
                "it" -> tempregion="IT"
                "nl" -> tempregion="NL"
                "pl" -> tempregion="PL"
                "hi" -> tempregion="IN"
                "ar" -> tempregion="EG"
                "zh-CN" -> tempregion="CN"
                else -> {
                    tempregion="US"
                }
            }
        }
        // relevanceLanguage takes only the language part, so "pt-BR" is sent as "pt" and "zh-CN"
        // as "zh"; other values are sent unchanged.
        val relevancelang = if (lang=="pt-BR") "pt" else if (lang=="zh-CN") "zh" else lang
        val videosUrl =
            ("https://www.googleapis.com/youtube/v3/search?part=id,snippet&maxResults=50&q="
                    + URLEncoder.encode(query, "UTF-8") + "&regionCode=" + tempregion + "&relevanceLanguage=" + relevancelang
                    + "&topicId=/m/02wbm&type=video&key=" + getString(R.string.youtube_key))
        if (db.isResponseCached(videosUrl) > 0) {
            progressBar.visibility=View.GONE
            val dbResponse = db.getCachedResponse(videosUrl)
            jsonProcessVideos(dbResponse)
        }
        else {
            progressBar.visibility=View.VISIBLE
        }
        loadVideosFromServer(videosUrl)
    }

    /**
     * setQuery is given false so that it does not fire onQueryTextSubmit; the search is started
     * directly instead, so it runs once.
     */
    fun searchSuggestionClick(search:String) {
        searchView.setQuery(search,false)
        searchFunction(search)
    }

    /**
     * Shows the grid and redraws it from the shared lists; unlike showNextPage it leaves loading
     * unchanged.
     */
    fun showResult() {
        recyclersearch.visibility=View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    /**
     * Also clears loading, which allows the scroll listener to request the next page.
     */
    fun showNextPage() {
        recyclersearch.visibility=View.VISIBLE
        adapter.notifyDataSetChanged()
        loading=false
    }
}
