/*
 * Robolectric tests of the app's start path and its home screen, driven through the AppDriver rule
 * and checked against the 'pref' preferences the screens write. startHome presets language, region
 * and the introduction flag so that launchApp lands on HomeActivity, then waits for both the feed
 * and the stories. Every other test here starts from it. The opened helper asserts the current
 * screen and its extras and then goes back, so each check in a test starts again from home. Story
 * and card tests take their expected extras from the lists home loaded, so they follow whatever
 * the feed served.
 */
package com.melvonex.indianrecipes

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The start path (splash, language, introduction) and the home screen, on the content stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val app = AppDriver()
    /**
     * The same preferences file the screens use, so writes here steer the start path and reads
     * check what the screens saved.
     */
    private val pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)

    // The home feed's URL, also the key of its offline copy (lang en, region IN, no device id here).
    private val feed = "https://content.example/hbrecipes2/commoncodes/homefeed.php?lang=en&region=IN&userid="

    /** A second start (language chosen): splash goes home, which loads its feed and stories. */
    private fun startHome(): HomeActivity {
        // commit writes synchronously, so language, region and welcome_done are in place before
        // launchApp reads them.
        pref.edit().putString("lang", "en").putString("region", "IN").putInt("welcome_done", 1).commit()
        app.launchApp()
        val home = app.current as HomeActivity
        // Categories come from the feed and the user-recipe view from the stories. They load
        // separately, so the test waits for both.
        assertTrue(app.settleUntil { home.categories.isNotEmpty() && home.userRecipeView().isShown })
        return home
    }

    // The story arrows act at once: a tap without the driver's wait for background reads.
    private fun tap(name: String) {
        app.view<View>(name).performClick()
        app.settle(0)
    }

    private fun opened(cls: Class<out Activity>, vararg extras: Pair<String, String>) {
        assertEquals(cls, app.current.javaClass)
        // Each extra is compared as an exact string, with its key as the failure message.
        for ((key, value) in extras) assertEquals(key, value, app.current.intent.getStringExtra(key))
        // Going back here means the next step of a test starts from home again.
        app.back()
        assertTrue(app.current is HomeActivity)
    }

    @Test fun firstStartPicksLanguageAndPassesIntroductionThenLaterStartsGoStraightHome() {
        // A stored theme_selection of 2 is turned at launch into R.style.DarkTheme under the key
        // 'theme'.
        pref.edit().putInt("theme_selection", 2).commit()
        app.launchApp()
        assertEquals(R.style.DarkTheme, pref.getInt("theme", 0))
        assertTrue(app.current is LanguageActivity)
        // radio4 is the option that sets region IN once settled. The language itself, es, is saved
        // only on confirm.
        app.click("radio4")
        assertTrue(app.settleUntil { pref.getString("region", "") == "IN" })
        // The confirm button saves the language. On a first start it leads to the introduction.
        app.click("button1")
        assertEquals("es", pref.getString("lang", ""))
        assertTrue(app.current is IntroductionActivity)
        // Passing the introduction sets welcome_done to 1, the same flag startHome presets to skip
        // it.
        app.click("introNext")
        assertEquals(1, pref.getInt("welcome_done", 0))
        val home = app.current as HomeActivity
        // The stored dark choice reaches the story dialogs.
        assertTrue(app.settleUntil { home.kitchenStoryView().isShown })
        app.click("kitchenStory")
        val background = TypedValue()
        app.dialog()!!.context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        // colorBackground resolving to opaque black in the dialog's theme shows the dark theme
        // reached it.
        assertEquals(0xff000000.toInt(), background.data)
        app.dialog()!!.dismiss()

        // A second launch skips both the language and the introduction screens.
        app.launchApp()
        assertTrue(app.current is HomeActivity)
        // Choosing a language again after the introduction goes straight home too.
        app.launch(LanguageActivity::class.java)
        app.click("radio0")
        app.click("button1")
        assertEquals("en", pref.getString("lang", ""))
        assertTrue(app.current is HomeActivity)
    }

    @Test fun homeFeedShowsCategoriesAndRecentRecipesCachesThemAndOpensThem() {
        val home = startHome()
        assertTrue(app.texts().containsAll(listOf("Main course", "Rice and biryani", "Gulab Jamun", "Egg Curry")))
        // The raw feed JSON is stored under the feed URL.
        assertTrue(home.db.getCachedResponse(feed).contains("\"Rice and biryani\""))

        // Category position 1 is Breakfast. Its grid URL carries lang and region from the
        // preferences.
        app.item("categoryRecyclerview", 1)
        opened(GridActivity::class.java, "pageTitle" to "Breakfast", "sortable" to "yes",
            "url" to "https://content.example/hbrecipes2/categoryrecipes.php?category=Breakfast&lang=en&region=IN")
        app.item("categoryRecyclerview", 3)
        // The category name is URL-encoded, so its apostrophe becomes %27.
        assertTrue(app.current.intent.getStringExtra("url")!!.contains("category=Non%27Veg&"))
        app.back()
        // The id is read from the loaded list before tapping, because the detail extras are built
        // from that recipe.
        val recent = home.recentRecipes[1].id!!
        app.item("recentRecyclerview", 1)
        opened(DetailActivity::class.java, "id" to recent, "lang" to "en",
            "url" to "https://content-server.example/hbrecipes2/commoncodes/recipedetails.php?id=$recent&lang=en")
    }

    @Test fun cachedCopyShowsFirstAndNewContentOffersRefresh() {
        startHome()
        // A cached feed with one made-up category lets the test tell the stored copy from the
        // server's.
        val old = "{\"data\":\"ok\",\"categories\":[{\"category\":\"Old\",\"title\":\"Cached only\",\"imageurl\":\"\"}],\"recent\":[]}"
        (app.current as HomeActivity).db.updateCachedResponse(feed, old)
        // On relaunch, the cached copy shows at once while the server answer is fetched.
        app.launch(HomeActivity::class.java)
        val home = app.current as HomeActivity
        assertEquals(listOf("Old"), home.categories.map { it.category })
        assertTrue(app.texts().contains("Cached only"))
        assertTrue(app.settleUntil { app.texts().contains("New content is available") })
        // The new copy is stored but shows only after refresh.
        assertTrue(home.db.getCachedResponse(feed).contains("Main course"))
        assertTrue(app.texts().contains("Cached only"))
        // The snackbar action restarts the screen, and the new HomeActivity shows the fresh copy.
        app.click("snackbar_action")
        assertNotSame(home, app.current)
        assertTrue(app.settleUntil { app.texts().contains("Main course") })
        assertFalse(app.texts().contains("Cached only"))
        assertFalse(app.texts().contains("New content is available"))
    }

    @Test fun offlineFeedOffersRetryOnlyWhenNothingIsCached() {
        val home = startHome()
        // A host that is not served fails as offline does.
        fun refreshOffline(url: String) {
            // This runs the same read-then-refresh pair the screen runs, but against a URL chosen
            // here.
            val result = home.lifecycleScope.async(Dispatchers.IO) { readHomeFeedUrl(URL(url)) }
            home.lifecycleScope.launch { home.refreshFromServer(result, url, home.parentLayout) }
            app.settle()
        }
        home.db.cacheResponse("https://offline.invalid/homefeed.php?lang=en", "{\"data\":\"ok\"}")
        // With a copy cached under this URL, the failed read shows no dialog.
        refreshOffline("https://offline.invalid/homefeed.php?lang=en")
        assertNull(app.dialog())
        // Nothing is cached under the hi URL, so the connection error dialog appears. Its positive
        // button starts a new HomeActivity.
        refreshOffline("https://offline.invalid/homefeed.php?lang=hi")
        assertTrue(app.texts().contains(home.getString(R.string.connection_error)))
        app.dialogButton("positive")
        assertNotSame(home, app.current)
        assertTrue(app.current is HomeActivity)
    }

    @Test fun storyDialogsStepThroughTheirFeedsAndMarkThemSeen() {
        val home = startHome()
        // Drawables are compared by constantState because each getDrawable call returns a new
        // Drawable object.
        val unread = ContextCompat.getDrawable(home, R.drawable.unread_story)!!.constantState
        // view, next arrow, back arrow, heading, first item's text, count, seen pref and its value
        val feeds = listOf(
            listOf("kitchenStory", "coverright_fourimage", "coverleft_fourimage", "Kitchen stories", home.kitchenStories[0].storyTitle,
                home.kitchenStories.size, "kitchenstoryseen", home.kitchenStories[0].storyUrl),
            listOf("videoStory", "coverright_fourimage", "coverleft_fourimage", "Videos", home.videoStories[0].storyTitle,
                home.videoStories.size, "videofeedseen", home.videoStories[0].storyUrl),
            listOf("userPhotoStory", "coverright_fourimage", "coverleft_fourimage", "Community photos", null,
                home.userPhotos.size, "userphotosseen", home.userPhotos[0].imageUrl),
            listOf("userRecipeStory", "viewright", "viewleft", "Recipe stories", home.userRecipes[0].title,
                home.userRecipes.size, "recipestoryseen", home.userRecipes[0].id))
        // Each feed needs at least two items so that the next and back arrows have somewhere to
        // go.
        assertTrue(feeds.all { it[5] as Int > 1 })
        for (f in feeds) {
            val view = f[0] as String
            // Every story view starts with the unread background.
            assertEquals(view, unread, app.view<View>(view).background.constantState)
            app.click(view)
            val first = app.texts()
            assertTrue(view, first.contains(f[3] as String))
            if (f[4] != null) assertTrue(view, first.contains(f[4] as String))
            tap(f[1] as String)
            if (f[4] != null) assertFalse(view, app.texts().contains(f[4] as String))
            // Next hides the first item's text, and back then restores the first page exactly.
            tap(f[2] as String)
            assertEquals(view, first, app.texts())
            // Back on the first page closes the dialog, and closing early marks nothing as seen.
            tap(f[2] as String)
            assertNull(view, app.dialog())
            assertEquals(view, null, pref.getString(f[6] as String, null))
            app.click(view)
            // Stepping next once per item runs past the last one. That closes the dialog and
            // stores the first item's key under the seen preference.
            repeat(f[5] as Int) { tap(f[1] as String) }
            assertNull(view, app.dialog())
            assertEquals(view, f[7], pref.getString(f[6] as String, null))
        }
        // The next start shows all four as seen.
        app.launch(HomeActivity::class.java)
        val again = app.current as HomeActivity
        assertTrue(app.settleUntil { again.userRecipeView().isShown })
        // A new home launch shows the seen background in place of the unread one.
        val seen = ContextCompat.getDrawable(home, R.drawable.story_item_background_default)!!.constantState
        for (f in feeds) assertEquals(f[0] as String, seen, app.view<View>(f[0] as String).background.constantState)
    }

    @Test fun storyButtonsOpenTheStoryItsRecipeOrTheUsersRecipe() {
        val home = startHome()
        app.click("kitchenStory")
        app.click("coverright_fourimage")
        // The next arrow moved to kitchen story 1, so watch-now opens that story's URL and title.
        app.click("watchnow_fourimage")
        opened(VideoPreviewActivity::class.java, "storyurl" to home.kitchenStories[1].storyUrl, "storytitle" to home.kitchenStories[1].storyTitle)
        // Any story dialog still open after returning is dismissed, so the next story tap starts
        // clean.
        app.dialog()?.dismiss()
        app.click("videoStory")
        app.click("watchnow_fourimage")
        opened(VideoPreviewActivity::class.java, "storyurl" to home.videoStories[0].storyUrl, "auther" to home.videoStories[0].author)
        app.dialog()?.dismiss()
        app.click("userPhotoStory")
        app.click("watchnow_fourimage")
        opened(DetailActivity::class.java, "id" to home.userPhotos[0].recipeId!!)
        app.dialog()?.dismiss()
        app.click("userRecipeStory")
        assertTrue(app.texts().contains(home.userRecipes[0].author))
        // visitstory opens the user's recipe, whose URL is built from the story's id.
        app.click("visitstory")
        opened(MyRecipeDetailActivity::class.java, "id" to home.userRecipes[0].id!!, "pageTitle" to home.userRecipes[0].title!!,
            "url" to "https://content.example/hbrecipes2/commoncodes/myrecipedetail.php?id=${home.userRecipes[0].id}")
    }

    @Test fun cardsOpenTheTopBannerAndRandomGridsAfterAnInterstitial() {
        val home = startHome()
        // card0 opens the top banner grid and card1 the featured random recipes. Both grids are
        // unsortable.
        app.click("card0")
        opened(GridActivity::class.java, "pageTitle" to "Collections", "sortable" to "no",
            "url" to "https://content.example/hbrecipes2/commoncodes/topbanner.php?lang=en&region=IN")
        app.click("card1")
        opened(GridActivity::class.java, "pageTitle" to "Featured recipes", "sortable" to "no", "paging" to "no",
            "url" to "https://content.example/hbrecipes2/commoncodes/randomrecipes.php?lang=en&catname=featured&region=IN")
        // A loaded interstitial shows first; the grid opens once it is closed.
        var shown = 0
        for (card in listOf("card0", "card1")) {
            // This fake interstitial counts each show, reports it shown, checks home is still
            // current, then reports it dismissed. Only after the dismissal may the grid open.
            home.mInterstitialAd = object : InterstitialAd() {
                var callback: FullScreenContentCallback? = null
                override fun show(activity: Activity) {
                    shown++
                    callback!!.onAdShowedFullScreenContent()
                    assertTrue(app.current is HomeActivity)
                    callback!!.onAdDismissedFullScreenContent()
                }
                override fun getFullScreenContentCallback() = callback
                override fun setFullScreenContentCallback(c: FullScreenContentCallback?) { callback = c }
            }
            app.click(card)
            // The ad is cleared once used, so the next click needs a fresh one.
            assertNull(home.mInterstitialAd)
            opened(GridActivity::class.java, "sortable" to "no")
        }
        // Each of the two cards showed the ad exactly once.
        assertEquals(2, shown)
    }

    @Test fun toolbarAndBottomNavigationOpenTheOtherScreens() {
        startHome()
        app.click("homeProfile")
        opened(UserProfileActivity::class.java)
        app.click("homeSearch")
        opened(SearchActivity::class.java)
        app.click("homeRecommended")
        opened(GridActivity::class.java, "pageTitle" to "RECOMMENDED", "sortable" to "no",
            "url" to "https://content.example/hbrecipesvideos/recommendgrid.php?userid=&lang=en&region=IN")
        app.click("homePremium")
        // The premium screen is told it was opened from the toolbar.
        opened(PurchaseActivity::class.java, "source" to "SOURCE_TOOLBAR")
        app.click("homeSettings")
        opened(SettingsActivity::class.java)
        for ((item, cls) in listOf("videos" to VideosActivity::class.java, "favorites" to FavoritesActivity::class.java,
                "recipe_finder" to RecipeStoreActivity::class.java, "shopping_list" to ShoppinglistActivity::class.java)) {
            app.click(item)
            assertEquals(cls, app.current.javaClass)
            app.back()
            assertTrue(app.current is HomeActivity)
            // After returning from a bottom-navigation screen, the home item is checked again.
            assertTrue(app.view<com.google.android.material.bottomnavigation.BottomNavigationView>("nav_view").menu.findItem(R.id.home).isChecked)
        }
        app.click("home")
        assertTrue(app.current is HomeActivity)
    }
}
