/*
 * Robolectric tests of the recipe grid, the recipe screen and the favourites, launched with the
 * same extras the app's click listeners send. Results are checked on screen, in a RecipeDatabase
 * and the 'pref' preferences opened on the test application, and by reading the server's endpoints
 * directly. favcount reads a recipe's favourite count through the search endpoint, so server calls
 * the screens make can be awaited by polling it. Print checks hand the WebView client a subclassed
 * WebView that records the print job name. Offline cases use a host under .invalid, which never
 * resolves, and then check either the cached copy or a retry that relaunches with the same extras.
 */
package com.melvonex.indianrecipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The recipe grid, the recipe screen and the favourites, driven as a user would on the content stand-in. */
@RunWith(RobolectricTestRunner::class)
class RecipesTest {
    @get:Rule val app = AppDriver()
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
    private val db = RecipeDatabase(context)
    private val server = "https://content.example/hbrecipes2/commoncodes/"
    /**
     * The space in Main Course is already encoded as %20 in the category URL.
     */
    private val mainCourse = "https://content.example/hbrecipes2/categoryrecipes.php?category=Main%20Course&lang=en&region=IN"

    // The extras CategoryClickListener sends for a category.
    private fun openGrid(paging: String? = null): GridActivity {
        val intent = Intent().putExtra("url", mainCourse).putExtra("pageTitle", "Main course").putExtra("sortable", "yes")
        // paging is sent only when asked for, so the default grid pages on scroll.
        if (paging != null) intent.putExtra("paging", paging)
        val grid = app.launch(GridActivity::class.java, intent)
        app.settleUntil { grid.recipesList.isNotEmpty() }
        return grid
    }

    private fun grid() = app.current as GridActivity
    /**
     * Names are read from the current grid, which after a sort restart is a new activity.
     */
    private fun names() = grid().recipesList.map { it.name }

    // The extras RecipeItemClickListener sends for a recipe.
    private fun openDetail(id: String, url: String = "${server}recipedetails.php?id=$id&lang=en"): DetailActivity {
        val intent = Intent().putExtra("url", url).putExtra("id", id).putExtra("lang", "en").putExtra("pageTitle", "Main course")
        return app.launch(DetailActivity::class.java, intent)
    }

    /**
     * The name field fills only once the recipe answer is bound, so a non-empty name marks the
     * screen as loaded.
     */
    private fun loaded(detail: DetailActivity) = app.settleUntil { detail.nameText.text.isNotEmpty() }

    // What the stand-in counts as favourites of a recipe, read as the search screen reads it.
    private fun favcount(name: String) =
        JSONObject(URL("${server}foodsearch3.php?q=${name.replace(" ", "+")}").readText()).getJSONArray("data").getJSONObject(0).getString("favcount")

    private fun snackbarAction() {
        // The snackbar's action is found by the Material library's id, since it is not an app
        // view.
        app.current.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        app.settle()
    }

    // Robolectric's WebView makes no print adapter: a page that makes one stands in for the
    // device's, so the client's print call runs. Answers the print job's name.
    private fun printLoadedPage(client: WebViewClient, activity: Activity): String {
        var job = ""
        val page = object : WebView(activity) {
            override fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter {
                job = documentName
                return object : PrintDocumentAdapter() {
                    /**
                     * The adapter neither lays out nor writes anything. Only the name passed to
                     * createPrintDocumentAdapter is needed.
                     */
                    override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback?, extras: Bundle?) {}
                    override fun onWrite(pages: Array<out PageRange>?, out: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback?) {}
                }
            }
        }
        // Calling onPageFinished, as the WebView would after loading, runs the client's print
        // step, which asks this page for its adapter.
        client.onPageFinished(page, "about:blank")
        return job
    }

    @Test fun gridShowsTheListPagesOnScrollAndOpensARecipe() {
        val grid = openGrid()
        assertEquals("Main course", app.title())
        // Eight main courses, six a page: the first layout nears the end and asks for page 1.
        assertTrue(app.settleUntil { grid.recipesList.size == 8 })
        assertEquals(View.VISIBLE, app.view<View>("sort_button").visibility)
        app.item("recyclerrecipes", 0)
        val detail = app.current as DetailActivity
        // The URL built by the grid has an empty lang value. Id 11 is the first row, Egg Curry.
        assertEquals("${server}recipedetails.php?id=11&lang=", detail.intent.getStringExtra("url"))
        assertEquals("11", detail.id)
        assertEquals("Egg Curry", detail.pageTitle)
    }

    @Test fun gridWithPagingNoKeepsTheFirstPage() {
        openGrid(paging = "no")
        // After settling 1500, the grid still holds only its first page of six.
        app.settle(1500)
        assertEquals(6, names().size)
    }

    @Test fun sortOrderPickedInTheDialogIsApplied() {
        val first = openGrid()
        // Published order (0) is newest first.
        assertEquals(listOf("Egg Curry", "Goan Fish Curry", "Vegetable Biryani"), names().take(3))
        app.click("sort_button")
        // Picking by title saves sortorder 1 and restarts the grid, finishing the first one.
        app.click("rbByTitle")
        assertEquals(1, prefs.getInt("sortorder", 0))
        assertNotSame(first, app.current)
        assertTrue(first.isFinishing)
        app.settleUntil { grid().recipesList.size == 8 }
        // Sorted by title, the eight main courses come out alphabetically.
        assertEquals(listOf("Aloo Gobi", "Butter Chicken", "Chana Masala", "Dal Tadka", "Egg Curry", "Goan Fish Curry", "Palak Paneer", "Vegetable Biryani"), names())
        assertEquals("Main course", app.title())
        // The restarted grid offers its order checked.
        app.click("sort_button")
        assertTrue(app.view<android.widget.RadioButton>("rbByTitle").isChecked)
    }

    @Test fun blockedRecipeIsLeftOut() {
        // Blocked ids are stored wrapped in commas, so ',11,' blocks id 11, Egg Curry.
        prefs.edit().putString("blockedListRecipe", ",11,").commit()
        openGrid()
        assertFalse("Egg Curry" in app.texts())
        assertTrue("Goan Fish Curry" in app.texts())
    }

    @Test fun gridOfflineOffersARetryWithTheSameExtras() {
        val url = "https://offline.invalid/hbrecipes2/categoryrecipes.php?category=Rice"
        val first = app.launch(GridActivity::class.java, Intent().putExtra("url", url).putExtra("pageTitle", "Rice").putExtra("sortable", "no"))
        // Retry starts a new grid that carries the url, pageTitle and sortable extras unchanged.
        app.dialogButton("positive")
        val again = grid()
        assertNotSame(first, again)
        assertEquals(url, again.intent.getStringExtra("url"))
        assertEquals("Rice", again.intent.getStringExtra("pageTitle"))
        assertEquals("no", again.intent.getStringExtra("sortable"))
    }

    @Test fun recipeScreenShowsTheRecipeAndZoomsAPhoto() {
        val detail = openDetail("3")
        assertTrue(loaded(detail))
        assertEquals("Main course", app.title())
        val texts = app.texts()
        // Each text is passed as the failure message, so a missing field names itself.
        for (text in listOf("Butter Chicken", "60 mins", "4", "490", "600 g chicken thighs, cubed", "Salt to taste")) assertTrue(text, text in texts)
        assertTrue(detail.directionsText.text.startsWith("Marinate the chicken"))
        assertTrue(detail.nutritionText.text.startsWith("Total fat: 32g\nSaturated fat: 17g"))
        // Only the approved photo shows (status 1), with its cook.
        assertEquals(1, detail.photosList.adapter!!.itemCount)
        assertTrue("Added by\nVikram Singh" in texts)
        app.item("detail_photos", 0)
        // The zoom has a size, so Glide loads the picture into it.
        val zoom = app.dialog()!!.findViewById<ImageView>(R.id.image_zoom)
        assertTrue(app.settleUntil { zoom.width > 0 && zoom.drawable != null })
        // The answer is kept for the next visit.
        assertEquals(1, db.isResponseCached("${server}recipedetails.php?id=3&lang=en"))
    }

    @Test fun offlineRecipeShowsTheCachedCopy() {
        val offline = "https://offline.invalid/hbrecipes2/commoncodes/recipedetails.php?id=8&lang=en"
        // The real answer for id 8 is stored under the offline URL, so the screen can show it only
        // from the cache.
        db.cacheResponse(offline, URL("${server}recipedetails.php?id=8&lang=en").readText())
        val detail = openDetail("8", offline)
        assertEquals("Mango Lassi", detail.nameText.text.toString())
        // Even after settling, no error dialog follows the cached copy.
        app.settle(1000)
        assertNull(app.dialog())
    }

    @Test fun offlineRecipeWithoutCacheRetriesWithTheSameExtras() {
        val offline = "https://offline.invalid/hbrecipes2/commoncodes/recipedetails.php?id=8&lang=en"
        val first = openDetail("8", offline)
        // Nothing is cached under this URL, so the error dialog shows.
        assertTrue(app.settleUntil { app.dialog() != null })
        assertTrue(context.getString(R.string.connection_error) in app.texts())
        // Retry relaunches detail, carrying id, lang and pageTitle along with the URL.
        app.dialogButton("positive")
        val again = app.current as DetailActivity
        assertNotSame(first, again)
        assertTrue(first.isFinishing)
        assertEquals(offline, again.intent.getStringExtra("url"))
        assertEquals("8", again.id)
        assertEquals("en", again.lang)
        assertEquals("Main course", again.pageTitle)
    }

    @Test fun favouriteIsStoredToldToTheServerAndRemoved() {
        val detail = openDetail("1")
        loaded(detail)
        // One tap stores the recipe locally and tells the server, so the count goes from 18 to 19.
        // A second tap undoes both.
        app.click("detail_favorite")
        assertEquals(1, db.countRecipes(1))
        val stored = db.allFavoriteRecipes[0]
        assertEquals("Dal Tadka", stored.recipeName)
        assertEquals("40 mins", stored.duration)
        assertTrue(stored.ingredients!!.startsWith("1 cup toor dal"))
        assertTrue(context.getString(R.string.recipeadded) in app.texts())
        assertTrue(app.settleUntil { favcount("Dal Tadka") == "19" })
        app.click("detail_favorite")
        assertEquals(0, db.countRecipes(1))
        assertTrue(app.settleUntil { favcount("Dal Tadka") == "18" })
    }

    @Test fun favouriteUndoTakesTheAddBack() {
        val detail = openDetail("1")
        loaded(detail)
        app.click("detail_favorite")
        assertTrue(app.settleUntil { favcount("Dal Tadka") == "19" })
        // Undo on the snackbar deletes the local row and brings the server count back to 18.
        snackbarAction()
        assertEquals(0, db.countRecipes(1))
        assertTrue(app.settleUntil { favcount("Dal Tadka") == "18" })
        // The heart is empty again, so the next tap adds it anew.
        app.click("detail_favorite")
        assertEquals(1, db.countRecipes(1))
    }

    @Test fun recipeIsSharedPrintedAndItsReviewsOpened() {
        val detail = openDetail("8")
        loaded(detail)
        app.click("detail_share")
        // Sharing goes out as a chooser, and the send intent is the chooser's EXTRA_INTENT.
        val send = app.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the name, a blank line, then the ingredients one per line.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Mango Lassi\n\n2 ripe mangoes, chopped\n1 cup yogurt"))

        app.click("detail_print")
        // The print WebView is made when print is tapped. Its page puts <br><br> after each
        // ingredient.
        assertTrue(app.settleUntil { detail.webView != null })
        val page = shadowOf(detail.webView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("Mango Lassi") && page.contains("2 ripe mangoes, chopped<br><br>") && page.contains("Serve chilled."))
        // The loaded page goes to the print manager.
        assertTrue(printLoadedPage(shadowOf(detail.webView).webViewClient, detail).matches(Regex("IndianRecipes_\\d+\\.pdf")))

        // Reviews need a display name; without one the user is sent to the profile first.
        app.click("detail_reviews")
        assertEquals(context.getString(R.string.please_sign_in), app.newToast())
        assertTrue(app.current is UserProfileActivity)
        app.back()
        // With a display name saved, reviews open with frompage 'reviews' and the recipe id.
        prefs.edit().putString("displayname", "Asha").commit()
        app.click("detail_reviews")
        val reviews = app.current as CommentsActivity
        assertEquals("reviews", reviews.intent.getStringExtra("frompage"))
        assertEquals("8", reviews.intent.getStringExtra("recipeid"))
    }

    @Test fun ingredientGoesOnTheShoppingListAndOff() {
        val detail = openDetail("8")
        loaded(detail)
        // Row 1 is '1 cup yogurt'. Tapping it lists it under the recipe's id and title.
        app.item("detail_ingredients", 1)
        assertEquals(1, db.countShoppingItem("8", "1 cup yogurt"))
        assertEquals(listOf("8" to "Mango Lassi"), db.getShoppingLists().map { it.id to it.title })
        // A row that showed the listed ingredient, bound again to one that is not, shows it unchecked.
        val list = app.view<RecyclerView>("detail_ingredients")
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A holder is bound first to row 1, which is listed and checked, then rebound to row 0.
        // Its icon must go back to unchecked, so a reused row does not keep the check.
        val row = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, 1) }
        adapter.bindViewHolder(row, 0)
        val icon = row.itemView.findViewById<ImageView>(R.id.shopping_icon).drawable
        assertEquals(context.getDrawable(R.drawable.ic_uncheck)!!.constantState, icon.constantState)
        assertTrue("1 cup yogurt " + context.getString(R.string.shopping_list_added) in app.texts())
        // The snackbar's action opens the shopping list. It is taken from the first snackbar: on
        // the paused clock a snackbar never runs out, so a later one would wait behind it, held
        // only weakly, and a garbage collection in that wait could drop it.
        snackbarAction()
        assertTrue(app.current is ShoppinglistActivity)
        app.back()
        // Tapping the same row again takes the ingredient off the list.
        app.item("detail_ingredients", 1)
        assertEquals(0, db.countShoppingItem("8", "1 cup yogurt"))
    }

    @Test fun photoIsUploadedToStorageAndAnnouncedToTheServer() {
        // A guest is asked to sign in first.
        val detail = openDetail("5")
        loaded(detail)
        app.click("detail_upload")
        assertEquals(context.getString(R.string.please_sign_in), app.newToast())
        assertTrue(app.current is UserProfileActivity)
        app.back()

        // Creating the user also signs it in, so currentUser is set further down.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cook@mail.example", "secret1")
        prefs.edit().putString("displayname", "Cook").commit()
        app.click("detail_upload")
        // pick returns the picker intent the upload sent, which asks for content with
        // ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, app.pick().action)
        assertTrue(app.settleUntil { context.getString(R.string.image_up_success) in app.texts() })
        // The server's image list for that email shows the upload, with its recipe id and a
        // storage URL under the uid.
        val stored = JSONObject(URL("${server}recipeimages2.php?usermail=cook@mail.example").readText()).getJSONArray("data").getJSONObject(0)
        assertEquals("5", stored.getString("recipeid"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertTrue(stored.getString("imageurl").startsWith("https://firebasestorage.example/img/$uid/$uid"))
        assertTrue(URL(stored.getString("imageurl")).readBytes().isNotEmpty())
    }

    @Test fun favouritesListOpensShowsPrintsAndRemovesOne() {
        app.launch(FavoritesActivity::class.java)
        assertEquals("Favourites", app.title())
        assertTrue(context.getString(R.string.empty_favorites) in app.texts())

        // Fields are stored joined by <br>. The screen shows ingredients one per line, directions
        // with a blank line between, and nutrition labelled with the '-' entry skipped:
        // '6g<br>-<br>15mg' becomes 'Total fat: 6g' and 'Cholesterol: 15mg'.
        db.insertRecipe(12, "Gulab Jamun", "https://storage.example/assets/gulab-jamun.jpg", "45 mins", "1 cup milk powder<br>2 cups sugar",
            "Boil the syrup.<br>Fry the balls.", "6", "150", "6g<br>-<br>15mg")
        // The list is relaunched so it reads the new row.
        app.launch(FavoritesActivity::class.java)
        app.item("favoritelist", 0)
        val favourite = app.current as FavoriteDetailActivity
        assertEquals("Gulab Jamun", app.title())
        for (text in listOf("Gulab Jamun", "45 mins", "6", "150", "1 cup milk powder\n2 cups sugar", "Boil the syrup.\n\nFry the balls.", "Total fat: 6g\nCholesterol: 15mg"))
            assertTrue(text, text in app.texts())
        app.click("favorite_info")
        assertTrue(app.dialog() != null)
        app.dialog()!!.dismiss()

        app.click("detail_print")
        assertTrue(app.settleUntil { favourite.printWebView != null })
        assertTrue(shadowOf(favourite.printWebView).lastLoadDataWithBaseURL.data.contains("1 cup milk powder<br><br>2 cups sugar<br><br>"))
        assertTrue(printLoadedPage(shadowOf(favourite.printWebView).webViewClient, favourite).startsWith("IndianRecipes_"))

        // The heart removes the favourite, returns to the now empty list and lowers the server
        // count to 28.
        app.click("detail_favorite")
        assertEquals(0, db.countRecipes(12))
        assertTrue(app.current is FavoritesActivity)
        assertTrue(context.getString(R.string.empty_favorites) in app.texts())
        assertTrue(app.settleUntil { favcount("Gulab Jamun") == "28" })
    }
}
