/*
 * Shows the user's bookmarked videos in a grid, after choosing a light or dark theme before the
 * layout is inflated. onCreate works out the theme from the "pref" shared preferences, using the
 * system night mode when the selection is 0. It stores the chosen style under "theme", applies it,
 * then wires the views, the bottom navigation and the grid layout manager. Each onResume reloads
 * bookmarks from RecipeDatabase, shows or hides the two empty-state texts, and binds a fresh
 * RecommendAdapter. Both the videos tab card and the videos navigation item simply finish this
 * activity.
 */
package com.melvonex.indianrecipes

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecommendAdapter
import app.recipebook.ui.StoryItem
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics

class VideosBookmarkedActivity : AppCompatActivity() {
    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var videotabCardview: CardView;
    lateinit var bookmarktabCardview: CardView;
    lateinit var recyclervideos: RecyclerView;
    /**
     * 1 means DarkTheme was applied and 0 means AppTheme; it is set only in onCreate.
     */
    var themeflag: Int = 0
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var adapter: RecommendAdapter
    lateinit var db: RecipeDatabase
    /**
     * Replaced as a whole by loadBookmarks on every resume, so the adapter must be rebuilt to see
     * the new list.
     */
    var itemVideoDataList: ArrayList<StoryItem> = ArrayList()
    /**
     * Never filled here; it is passed as the adapter's fourth argument.
     */
    var emptyitemVideoDataList: ArrayList<StoryItem> = ArrayList()
    lateinit var tv1: TextView;
    lateinit var tv2: TextView;
    lateinit var bottomNavigationView: BottomNavigationView

    /**
     * A non-empty result hides both messages and an empty one shows them. The grid is not touched
     * here, so showResult has to run afterwards to bind the new list.
     */
    private fun loadBookmarks() {

        itemVideoDataList = db.allVideoBookmarks
        if (itemVideoDataList.size > 0) {

            tv1.visibility = View.GONE
            tv2.visibility = View.GONE

        } else {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themepref =
            this.getSharedPreferences("pref", MODE_PRIVATE)
        // 0 follows the system night mode, 1 forces light and 2 forces dark. Any other value
        // writes no "theme" key and leaves themeflag at 0, which gives AppTheme.
        val theme_selection: Int = themepref.getInt("theme_selection", 0)
        val premiumuser: Int = themepref.getInt("premiumuser", 0)

        val pref_editor = this.getSharedPreferences("pref", MODE_PRIVATE).edit()

        when (theme_selection) {
            // Masking uiMode keeps only the night bits. For example, night mode yes stores
            // DarkTheme and sets themeflag to 1, while an undefined mode is treated as light.
            0 -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    pref_editor.putInt("theme", R.style.DarkTheme)
                    pref_editor.commit()
                    themeflag = 1
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    pref_editor.putInt("theme", R.style.AppTheme)
                    pref_editor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    pref_editor.putInt("theme", R.style.AppTheme)
                    pref_editor.commit()
                    themeflag = 0
                }
            }
            1 -> {
                pref_editor.putInt("theme", R.style.AppTheme)
                pref_editor.commit()
                themeflag = 0
            }
            2 -> {
                pref_editor.putInt("theme", R.style.DarkTheme)
                pref_editor.commit()
                themeflag = 1
            }
        }
        // setTheme runs before setContentView so the inflated views take their attributes from the
        // chosen theme.
        if (themeflag == 1)
            setTheme(R.style.DarkTheme)
        else
            setTheme(R.style.AppTheme)

        setContentView(R.layout.activity_videos_bookmarked)
        // db must exist before onResume calls loadBookmarks.
        db = RecipeDatabase(this)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        videotabCardview = findViewById(R.id.videotabCardview);
        bookmarktabCardview = findViewById(R.id.bookmarktabCarview);
        recyclervideos = findViewById(R.id.recyclervideos)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = getString(R.string.bookmarks)

        bottomNavigationView = findViewById(R.id.nav_view)
        // The videos item is selected before the listener is attached, so this preselection does
        // not trigger any navigation.
        bottomNavigationView.selectedItemId = R.id.videos
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> {
                    val intent = Intent(this, HomeActivity::class.java)
                    // REORDER_TO_FRONT brings an existing HomeActivity forward, and finishAffinity
                    // then closes this activity and those below it with the same affinity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    finishAffinity();
                }
                R.id.favorites -> {
                    val intent = Intent(this, FavoritesActivity::class.java)
                    startActivity(intent)
                }

                R.id.recipe_finder -> {
                    val intent = Intent(this, RecipeStoreActivity::class.java)
                    startActivity(intent)
                }
                R.id.videos -> {
                    finish()
                }
                R.id.shopping_list -> {
                    val intent = Intent(this, ShoppinglistActivity::class.java)
                    startActivity(intent)
                }
            }
            // Returning true marks the tapped item as selected for every branch.
            true
        }

        videotabCardview.setOnClickListener {
            finish()
        }

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        gridLayoutManager =
            GridLayoutManager(this,  this.getResources().getInteger(R.integer.grid_screen_size_finder))
        recyclervideos.layoutManager = gridLayoutManager

        // Any exception from analytics is swallowed, so a logging failure does not abort onCreate.
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle: Bundle = Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "VideosBookmarkedActivity");
            firebaseAnalytics.logEvent(getString(R.string.appname)+"_Videos_Bookmarked_Activity", bundle);
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The toolbar up arrow behaves like back, and the result still comes from super.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onCreate shows bookmarks changed on other screens, and
        // loading has to come before showResult.
        loadBookmarks()
        showResult()
        // The videos item is checked again because selecting another item moved the check while
        // this activity stayed in the back stack.
        bottomNavigationView.getMenu().findItem(R.id.videos).setChecked(true);
    }

    fun showResult() {
        // Builds a new adapter on each call, over whatever list loadBookmarks last assigned.
        adapter = RecommendAdapter(this, this, itemVideoDataList, emptyitemVideoDataList)
        recyclervideos.adapter = adapter
    }
}
