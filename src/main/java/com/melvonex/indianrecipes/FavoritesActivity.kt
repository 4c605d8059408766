/*
 * Shows the user's saved favourite recipes in a grid, with a bottom navigation bar to other
 * screens and, for users who are not premium, a native ad above the list. onCreate reads the
 * "pref" shared preferences to pick and store a theme before setContentView. It then wires the
 * views, the navigation listener and the ad request, and logs an analytics event. The list itself
 * is filled in loadContent, which onResume calls each time the screen comes back, so changes made
 * elsewhere show up on return. The lateinit fields must be assigned in onCreate before loadContent
 * or onResume reads them.
 */
package com.melvonex.indianrecipes

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.FavoriteItem
import app.recipebook.ui.FavoritesAdapter
import app.recipebook.ui.RecipeDatabase
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics

class FavoritesActivity : AppCompatActivity() {
    lateinit var db: RecipeDatabase
    lateinit var toolbar: Toolbar
    /**
     * 1 means the dark theme was chosen and 0 the light one; onCreate sets it from the
     * theme_selection preference.
     */
    var themeflag: Int = 0
    lateinit var adapter: FavoritesAdapter
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    lateinit var appBar: AppBarLayout
    lateinit var favoritelist:RecyclerView
    lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var  gridLayoutManager: GridLayoutManager


    /**
     * Binds the headline, media and call-to-action views inside the inflated layout and fills them
     * from the ad; setNativeAd is called last, after every asset view has been assigned and
     * filled.
     */
    private fun populateNativeAdView(nativeContentAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.mediaView = adView.findViewById(R.id.contentad_image)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)


        (adView.headlineView as TextView).text = nativeContentAd.headline

        adView.mediaView.setMediaContent(nativeContentAd.mediaContent)


        // A missing call to action hides the button with INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (nativeContentAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeContentAd.callToAction
        }

        adView.setNativeAd(nativeContentAd)
    }


    /**
     * Builds a new adapter from the database on every call; the count check chooses between the
     * stored favourites and an empty list with the two empty-state text views shown.
     */
    fun loadContent() {


        if (db.allFavoritesCount > 0) {
            tv1.visibility=View.GONE
            tv2.visibility=View.GONE
            var recipes = db.allFavoriteRecipes
            adapter = FavoritesAdapter(this, this, recipes)
            favoritelist.adapter = adapter

        } else {
            // An empty adapter is still attached, so a list shown earlier is cleared once the last
            // favourite has been removed.
            var recipes = java.util.ArrayList<FavoriteItem>()
            adapter = FavoritesAdapter(this, this, recipes)
            favoritelist.adapter = adapter

            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val localData = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val theme_selection = localData.getInt("theme_selection", 0)
        val premiumuser = localData.getInt("premiumuser", 0)
        val t =
            getSharedPreferences("pref", Context.MODE_PRIVATE)

        val edit = t.edit()
        // theme_selection 0 follows the system night mode, 1 forces the light theme and 2 the dark
        // one; each branch stores the style under "theme" with a synchronous commit and sets
        // themeflag, and any other value leaves themeflag at 0, which gives the light theme.
        when (theme_selection) {
            0 -> {

                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        edit.putInt("theme", R.style.AppTheme)
                        edit.commit()
                        themeflag = 0

                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        edit.putInt("theme", R.style.DarkTheme)
                        edit.commit()
                        themeflag = 1

                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        edit.putInt("theme", R.style.AppTheme)
                        edit.commit()
                        themeflag = 0
                    }

                }

            }

            1 -> {
                edit.putInt("theme", R.style.AppTheme)
                edit.commit()
                themeflag = 0

            }
            2 -> {
                edit.putInt("theme", R.style.DarkTheme)
                edit.commit()
                themeflag = 1

            }
        }
        // setTheme has to run before setContentView below, or the inflated views would not pick up
        // the chosen style.
        if (themeflag==1)
        {
            setTheme(R.style.DarkTheme)
        }


        else{
            setTheme(R.style.AppTheme)

        }

        setContentView(R.layout.activity_favorites)
        val context: Context = this
        db = RecipeDatabase(context)

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.favourites))
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        bottomNavigationView = findViewById(R.id.nav_view)
        // The favourites tab is marked before the listener is attached, so this selection does not
        // start any activity.
        bottomNavigationView.setSelectedItemId(R.id.favorites);

        bottomNavigationView.setOnItemSelectedListener { item ->

            when (item.getItemId()) {
                // Tapping this screen's own tab does nothing.
                R.id.favorites -> {
                }

                R.id.videos -> {
                    startActivity(Intent(this, VideosActivity::class.java))
                }


                // Home is brought to the front instead of being recreated, and finishAffinity
                // closes this activity together with the activities beneath it in the task that
                // share its affinity.
                R.id.home -> {
                    val i = Intent(this, HomeActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(i)
                    finishAffinity()
                }

                R.id.recipe_finder -> {
                    startActivity(Intent(this, RecipeStoreActivity::class.java))
                }

                R.id.shopping_list -> {
                    startActivity(Intent(this, ShoppinglistActivity::class.java))
                }
            }

            // Returning true lets the bar show the tapped item as selected.
            true
        }
        favoritelist = findViewById(R.id.favoritelist)
        // The column count comes from an integer resource, so it can differ between resource
        // qualifiers such as screen size.
        gridLayoutManager = GridLayoutManager(
            context, resources.getInteger(R.integer.grid_screen_size_finder)
        )
        favoritelist.layoutManager = gridLayoutManager
        val adFrame: FrameLayout = findViewById(R.id.ad_frame)


        // Only a premiumuser value of 0 leads to an ad request; any other value hides the ad
        // frame.
        if (premiumuser == 0) {
            val adLoader = AdLoader.Builder(this, getString(R.string.native_ad_unit_content))
                .forNativeAd { ad: NativeAd ->

                    adFrame.visibility = View.VISIBLE

                    // The view is inflated with no parent because it is added to adFrame by hand,
                    // after any earlier ad view has been removed.
                    @SuppressLint("InflateParams") val adView = layoutInflater
                        .inflate(R.layout.nativead_detail2, null) as NativeAdView


                    populateNativeAdView(ad, adView)
                    adFrame.removeAllViews()
                    adFrame.addView(adView)
                }.build()

            var adRequest: AdRequest
            // Terms state 2 requests non-personalized ads
            if (localData.getInt("termsaccept", 0) == 2) {
                val extras = Bundle()
                // The extra is passed through the AdMob adapter's network extras bundle.
                extras.putString("npa", "1")
                adRequest = AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
                adLoader.loadAd(adRequest)
            } else {
                adRequest = AdRequest.Builder().build()
                adLoader.loadAd(adRequest)
            }
        } else {
            adFrame.visibility = View.GONE
        }


        // Analytics errors are caught and ignored, so they cannot stop the screen from opening.
        try {
            var analytics:FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString("screen_class", "FavoritesActivity")
            analytics.logEvent(getString(R.string.appname) + "_Favorites_Activity", bundle)

        }catch (e:Exception){}
    }

        /**
         * The toolbar's up arrow behaves like the back button; the superclass still receives the
         * item afterwards.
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
         * Reloads the favourites and checks the favourites tab again, so the bar points at this
         * screen after returning from an activity opened by another tab.
         */
        override fun onResume() {
            super.onResume()
            loadContent()
            bottomNavigationView.menu.findItem(R.id.favorites).isChecked = true

        }


    }
