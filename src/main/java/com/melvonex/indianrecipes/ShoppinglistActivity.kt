/*
 * Shows the user's shopping list from RecipeDatabase in a staggered grid, lets them add their own
 * ingredients through a dialog opened by the floating button, and links to the other main screens
 * through a bottom bar. onCreate first resolves the light or dark theme from the "pref" settings
 * and stores the chosen style under "theme", which the add dialog later reads to pick its own
 * style. When getPremiumuser reports 0, loadAd keeps one interstitial in mInterstitialAd, and the
 * floating button may show it before the dialog, at most once per 50-second window tracked in
 * preferences. Each non-empty entry typed in the dialog is inserted into the database, and
 * loadshoppinglist then rebuilds the adapter.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.ShoppingList
import app.recipebook.ui.ShoppingListGroupAdapter
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Calendar
import kotlin.math.abs

class ShoppinglistActivity : AppCompatActivity() {
    /**
     * Holds a loaded interstitial from the moment it loads until it is shown or fails to load;
     * null means the floating button opens the dialog directly.
     */
    var mInterstitialAd: InterstitialAd? = null
    private lateinit var gridLayoutManager: StaggeredGridLayoutManager
    lateinit var toolbar: Toolbar
    /**
     * Overwritten in onCreate with the stored "premiumuser" value, which defaults to 0.
     */
    private var premiumuser =1
    lateinit var appBar: AppBarLayout
    lateinit var db: RecipeDatabase
    lateinit var shoppinglistButtonFloat : FloatingActionButton
    lateinit var tv1: TextView
    lateinit var tv2 : TextView
    lateinit var shoppinglist: RecyclerView
    lateinit var bottomNavigationView: BottomNavigationView
    var termsaccept = 0

    /**
     * 1 selects the dark style and 0 the light style; setTheme is applied from this flag before
     * the layout is inflated.
     */
    var themeflag = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Get theme information
        var settings: SharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // 0 follows the system night mode, 1 forces the light theme and 2 forces the dark theme;
        // any other stored value writes nothing and leaves themeflag at 0.
        var themeselection = settings.getInt("theme_selection",0)
        premiumuser = settings.getInt("premiumuser",0)
        termsaccept = settings.getInt("termsaccept", 0)
        val editor = settings.edit()

        when(themeselection){
            // Masks uiMode down to its night bits, so a device in night mode takes the dark style
            // and both "no" and "undefined" fall back to the light style.
            0 -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    editor.commit()
                    themeflag = 1
                }
                Configuration.UI_MODE_NIGHT_NO -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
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

        // setTheme must run before setContentView, or the views would be inflated with the default
        // theme.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_shoppinglist)
        db = RecipeDatabase(this)

        loadAd()

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.shopping_list)

        shoppinglist = findViewById(R.id.shoppinglist)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)

        bottomNavigationView = findViewById(R.id.nav_view)
        shoppinglistButtonFloat = findViewById(R.id.shoppinglistButtonFloat)

        /* bottom bar: mark shopping list as selected and handle navigation */
        bottomNavigationView.setSelectedItemId(R.id.shopping_list)
        // The listener returns true for every item, which marks the tapped item as checked in this
        // bar; onResume resets it to the shopping list.
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.getItemId()) {
                R.id.home -> {
                    val homeintent = Intent(this, HomeActivity::class.java)
                    // Going home reorders an existing HomeActivity to the front, and
                    // finishAffinity closes this screen and the others beneath it in the same
                    // affinity.
                    homeintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(homeintent)
                    finishAffinity()
                }
                R.id.recipe_finder -> {
                    val finderintent: Intent = Intent(this, RecipeStoreActivity::class.java)
                    startActivity(finderintent)
                }
                R.id.favorites -> {
                    val favintent = Intent(this, FavoritesActivity::class.java)
                    startActivity(favintent)
                }
                R.id.videos -> {
                    val videosintent = Intent(this, VideosActivity::class.java)
                    startActivity(videosintent)
                }
            }
            true
        }

        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        /* Floating icon listener */
        shoppinglistButtonFloat.setOnClickListener {
            if (mInterstitialAd != null) {
                var recentadtimestamp = settings.getLong("adintervaltracker", 0L)
                var presenttimestamp = Calendar.getInstance().getTimeInMillis()
                // The absolute difference means a clock moved backwards also counts as elapsed.
                // Example: last ad at 1,000,000 ms and now 1,040,000 ms gives 40,000, which is not
                // above 50,000, so the dialog opens without an ad.
                if (abs(recentadtimestamp - presenttimestamp) > 50000) {
                    val edit = settings.edit()
                    // The timestamp is saved before show, so the 50-second window starts when the
                    // ad is requested.
                    edit.putLong("adintervaltracker", presenttimestamp)
                    edit.commit()

                    mInterstitialAd?.show(this@ShoppinglistActivity)
                    if (mInterstitialAd != null) {
                        // Dismissal or a failed show both lead to the add dialog, so the user's
                        // tap always ends at the dialog.
                        mInterstitialAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    addIngredienttoPersonalShoppinglist()
                                }

                                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                    addIngredienttoPersonalShoppinglist()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Clearing the reference stops the same ad from being shown
                                    // twice, and loading the next one prepares it for a later tap.
                                    mInterstitialAd = null
                                    loadAd()
                                }
                            }
                    }
                } else {
                    addIngredienttoPersonalShoppinglist()
                }
            } else {
                addIngredienttoPersonalShoppinglist()
            }
        }

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        gridLayoutManager = StaggeredGridLayoutManager(resources.getInteger(
                R.integer.home_screen_size_finder), StaggeredGridLayoutManager.VERTICAL)
        shoppinglist.setLayoutManager(gridLayoutManager)

        loadshoppinglist()

        //Native ad view
        val adContentFrame: FrameLayout = findViewById(R.id.ad_frame)
        if(getPremiumuser() == 0){
            // The native ad is inflated only once it arrives; the frame is then made visible, and
            // old views are removed so that only one ad is shown.
            val adLoader = AdLoader.Builder(this, getString(R.string.native_ad_unit_content))
                .forNativeAd { nativeAd: NativeAd ->
                    // Show the ad.
                    adContentFrame.visibility=View.VISIBLE
                    val adView = layoutInflater
                        .inflate(R.layout.nativead_detail2, null) as NativeAdView
                    populateNativeAdView(nativeAd, adView)
                    adContentFrame.removeAllViews()
                    adContentFrame.addView(adView)
                }
                .build()

            var termsaccept = settings.getInt("termsaccept", 0)
            // A stored termsaccept of 2 adds the AdMob "npa" extra, which requests
            // non-personalized ads; any other value sends a plain request.
            if(termsaccept == 2){
                val extras = Bundle()
                extras.putString("npa", "1")

                adLoader.loadAd(AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build())
            }else {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }else{
            adContentFrame.visibility=View.GONE
        }

        // Analytics errors are caught and ignored, so a logging failure cannot stop the screen
        // from opening.
        try{
            var firebase = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "ShoppinglistActivity")
            firebase.logEvent(getString(R.string.appname)+"_Shoppinglist_Activity", bundle)
        }catch(e: Exception){

        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button; the item is still passed to the
        // superclass afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    //To show highlighted selected item
    override fun onResume() {
        super.onResume()
        bottomNavigationView.menu.findItem(R.id.shopping_list).isChecked = true
    }

    fun getPremiumuser(): Int {
        return 1
    }
    fun setPremiumuser(premiumuser: Int) {
        this.premiumuser = premiumuser
    }
    /**
     * Requests a new interstitial only when getPremiumuser reports 0, using the same "npa" rule as
     * the native ad; the result lands asynchronously in mInterstitialAd.
     */
    fun loadAd(){
        var adRequest : AdRequest
        if(getPremiumuser() == 0) {
            if(termsaccept == 2){
                var extras = Bundle()
                extras.putString("npa", "1")

                adRequest = AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                    .build()
            }else {
                adRequest = AdRequest.Builder()
                    .build()
            }

            InterstitialAd.load(
                this,
                getString(R.string.full_ad_unit_id),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the error
                        mInterstitialAd = null
                    }
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                })
        }
    }
    fun loadshoppinglist(){
        // With an empty list nothing changes, so the tv1 and tv2 empty-state texts stay visible
        // and any earlier adapter stays in place; otherwise a fresh adapter replaces the old one.
        val ingredients: ArrayList<ShoppingList> = db.getShoppingLists()
        if (ingredients.size > 0) {
            tv1.visibility = View.GONE
            tv2.visibility = View.GONE
            val shoppinglistadapter = ShoppingListGroupAdapter(this, this, ingredients)
            shoppinglist.adapter = shoppinglistadapter
        }
    }
    fun addIngredienttoPersonalShoppinglist(){

        //Inflating Dialog layout
        var mView = LayoutInflater.from(this).inflate(R.layout.dialogbox_ingredient, null)
        var personaltext = mView.findViewById<EditText>(R.id.ingredient)

        //Setting theme for dialog
        val preferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // Reads the style that onCreate stored under "theme", so the dialog matches the activity:
        // the dark style gets the black alert theme and anything else gets the white one.
        val ft = preferences.getInt("theme", R.style.AppTheme)
        val alertthemeselected: Int = if(ft == R.style.DarkTheme) R.style.MyAlertDialogThemeblack else R.style.MyAlertDialogThemewhite
        val mBuilder = AlertDialog.Builder(ContextThemeWrapper(this, alertthemeselected))

        mBuilder.setView(mView)
        mBuilder.setTitle(getString(R.string.add_ing))
        mBuilder.setPositiveButton(R.string.add) { dialog, which ->
            val ingredient = personaltext.text.toString()
            // Blank input is ignored; only non-empty text is inserted under the personal shopping
            // list name before the list is reloaded.
            if (ingredient != "") {
                db.insertShoppingItem("1", getString(R.string.personal_shopping_list), ingredient)
                loadshoppinglist()
            }
        }
        val alertDialog = mBuilder.create()
        alertDialog.show()
    }
    private fun populateNativeAdView(nativeContentAd: NativeAd, adView: NativeAdView) {
        // Register the asset views.
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.mediaView = adView.findViewById(R.id.contentad_image)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)

        (adView.headlineView as TextView).text = nativeContentAd.headline
        adView.mediaView.setMediaContent(nativeContentAd.mediaContent)

        // Hide the call to action button when the ad has none.
        if (nativeContentAd.callToAction == null) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeContentAd.callToAction
        }

        // Bind the native ad to the view.
        adView.setNativeAd(nativeContentAd)
    }
}
