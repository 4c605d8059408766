package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.ActionClickListener2
import app.recipebook.ui.RecipeAdapter
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecipeSummary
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
 * A grid of recipes: the list the "url" extra answers, shown through RecipeAdapter. Category
 * lists ("sortable" "yes") offer the sort dialog; every list pages on scroll unless "paging" is
 * "no".
 */
class GridActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var db: RecipeDatabase
    var themeflag: Int = 0

    // The extras as received, sent again when the grid restarts itself (sort change, retry).
    lateinit var urlRealString: String
    lateinit var pageTitle: String
    var sortable: String? = null
    var paging: String? = null
    // pref "sortorder": 0 published, 1 title, 2 id. Sortable lists ask the server in that order.
    var sortOrder: Int = 0
    // The url actually read: urlRealString, plus the sort order for a sortable list.
    lateinit var urlString: String

    private lateinit var gridLayoutManager: GridLayoutManager
    lateinit var recyclerrecipes: RecyclerView
    lateinit var progressBar: LinearProgressIndicator
    lateinit var sortButton: ImageView
    private lateinit var adapter: RecipeAdapter
    var pageno: Int = 0
    var totalItemCount: Int = 0
    var visibleThreshold: Int = 4
    var lastVisibleItem: Int = 0
    var loading: Boolean = false

    var recipesList = ArrayList<RecipeSummary>()
    lateinit var toolbar: Toolbar

    fun jsonProcess(data: String) {
        // A missing key or a wrong type stops parsing, but items added before it stay in the list.
        try {
            val res = JSONObject(data)
            val array = res.get("data") as JSONArray
            // The last entry of the array is an empty object, not a recipe.
            for (i in 0..array.length() - 2) {
                val item = array.get(i) as JSONObject
                val id = item.get("id") as String
                val image = item.get("source") as String
                val name = item.get("qsource") as String
                val duration = item.get("duration") as String
                val calories = item.get("calories") as String
                val favcount = item.get("favcount") as String
                // The same record, filled in the same order, as the search results.
                recipesList.add(RecipeSummary(id, image, name, duration, calories, favcount))
            }
        } catch (e: Exception) {
        }
    }

    fun loadFromServer(urlarg: String, extend: Int) {
        val url: URL? = try {
            URL(urlarg)
        } catch (e: MalformedURLException) {
            null
        }
        val output = lifecycleScope.async(Dispatchers.IO) { readUrlText(url) }
        lifecycleScope.launch(Dispatchers.Main) {
            val op = output.await()
            if (!op.toString().contains("\"data\"")) {
                progressBar.visibility = View.GONE
                // An answer without "data" is a failed read: paging stops there (loading stays
                // set). A page past the end is an empty page, which adds nothing.
                // The first page offers a retry when there is no cached copy on screen.
                if (extend == 0 && db.isResponseCached(urlarg) == 0) {
                    val dialog = AlertDialog.Builder(this@GridActivity)
                    dialog.setMessage(getString(R.string.connection_error))
                    dialog.setPositiveButton(getString(R.string.retry)) { _, _ ->
                        finish()
                        startActivity(restartIntent())
                    }
                    dialog.show()
                }
            } else {
                progressBar.visibility = View.GONE
                val count = db.isResponseCached(urlarg)
                if (count > 0) {
                    // The cached copy is already on screen; a changed answer is stored for the
                    // next visit.
                    if (op.toString() != db.getCachedResponse(urlarg)) {
                        db.updateCachedResponse(urlarg, op.toString())
                    }
                } else {
                    jsonProcess(op.toString())
                    // Page 0 builds the adapter; later pages only notify it.
                    if (extend == 0) {
                        showResult()
                    } else {
                        showNextPage()
                    }
                    db.cacheResponse(urlarg, op.toString())
                }
            }
        }
    }

    // The same grid again, with the extras it was started with.
    fun restartIntent(): Intent {
        val intent = Intent(this, GridActivity::class.java)
        intent.putExtra("url", urlRealString)
        intent.putExtra("pageTitle", pageTitle)
        intent.putExtra("sortable", sortable)
        intent.putExtra("paging", paging)
        return intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val p = getSharedPreferences("pref", MODE_PRIVATE)
        val theme_selection = p.getInt("theme_selection", 0)
        sortOrder = p.getInt("sortorder", 0)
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
        setContentView(R.layout.activity_grid)
        db = RecipeDatabase(this)

        urlRealString = intent.getStringExtra("url") ?: ""
        pageTitle = intent.getStringExtra("pageTitle") ?: ""
        sortable = intent.getStringExtra("sortable")
        paging = intent.getStringExtra("paging")
        urlString = if (sortable == "yes") "$urlRealString&sortorder=$sortOrder" else urlRealString

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        recyclerrecipes = findViewById(R.id.recyclerrecipes)
        progressBar = findViewById(R.id.progressBar)
        sortButton = findViewById(R.id.sort_button)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = pageTitle

        // Only a sortable list shows the sort button; its dialog stores the new order and
        // restarts this grid.
        if (sortable == "yes") {
            sortButton.visibility = View.VISIBLE
            sortButton.setOnClickListener(ActionClickListener2(this, p.edit(), 1))
        } else {
            sortButton.visibility = View.GONE
        }

        // The span count comes from a resource so it can differ by screen configuration.
        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        recyclerrecipes.layoutManager = gridLayoutManager

        // Show the cached list right away, then refresh it from the server
        if (db.isResponseCached(urlString) > 0) {
            progressBar.visibility = View.GONE
            jsonProcess(db.getCachedResponse(urlString))
            showResult()
        } else {
            progressBar.visibility = View.VISIBLE
        }
        loadFromServer(urlString, 0)

        if (paging != "no") {
            recyclerrecipes.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = gridLayoutManager.itemCount
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()
                    // Near the end of the list the next page is requested, once at a time.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        pageno = pageno + 1
                        // Each page URL is its own cache key, so pages are stored separately.
                        val pageUrl = urlString + "&page=" + pageno
                        loading = true
                        if (db.isResponseCached(pageUrl) > 0) {
                            progressBar.visibility = View.GONE
                            jsonProcess(db.getCachedResponse(pageUrl))
                            showNextPage()
                        } else {
                            progressBar.visibility = View.VISIBLE
                        }
                        loadFromServer(pageUrl, 1)
                    }
                }
            })
        }

        // Analytics failures are swallowed so that the screen still opens.
        try {
            val analytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "GridActivity")
            analytics.logEvent(getString(R.string.appname) + "_Grid_Activity", bundle)
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showResult() {
        // The adapter holds the same list that jsonProcess appends to, so later pages only
        // notify it. RecipeAdapter hides the recipes listed in pref "blockedListRecipe".
        adapter = RecipeAdapter(this, this, recipesList)
        recyclerrecipes.adapter = adapter
    }

    fun showNextPage() {
        // A page that arrives before the first one was shown builds the adapter.
        if (::adapter.isInitialized) adapter.notifyDataSetChanged() else showResult()
        loading = false
    }
}
