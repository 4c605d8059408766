/*
 * Robolectric tests that drive the recipe finder, shopping list and search screens through the
 * AppDriver rule. They check results both on screen and in a RecipeDatabase opened on the same
 * application, so the tests can read what the screens store and can seed rows before a screen
 * opens. Lists are found by view-id name, and row text is read from bound view holders, so a row
 * must be laid out before it can be read; this is why some steps scroll first. Finder tests begin
 * with openFinder, which waits for the full 27-row list, and search tests begin with openSearch,
 * which waits until the search view can be read.
 */
package com.melvonex.indianrecipes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Recipe finder, shopping list and search, driven through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class FinderTest {
    @get:Rule val app = AppDriver()
    /**
     * Opened on the same application the screens run in, so cached answers, shopping rows and
     * search history written by a screen can be read back here, and rows inserted here appear on
     * the screens.
     */
    private val db = RecipeDatabase(RuntimeEnvironment.getApplication())
    /**
     * This is the finder list's request URL with an empty language value. isResponseCached answers
     * 1 for it once that answer has been stored.
     */
    private val finderUrl = "https://recipes.example/forms/recipefinder.php?lang="

    private fun list(name: String) = app.view<RecyclerView>(name)
    /**
     * A list with no adapter yet counts as zero rows, so settleUntil can poll this before the list
     * is bound.
     */
    private fun count(name: String) = list(name).adapter?.itemCount ?: 0
    private fun rowText(name: String, pos: Int, id: String): String {
        // findViewHolderForAdapterPosition answers null for a row that is not laid out, and the !!
        // then throws, so a far row must be scrolled into view before its text is read.
        val row = list(name).findViewHolderForAdapterPosition(pos)!!.itemView
        return row.findViewById<TextView>(app.id(id)).text.toString()
    }

    /**
     * Callers index rows by adapter position. Position 0 is the first header, positions 1 to 6 are
     * the six vegetables, and position 7 is the next header.
     */
    private fun openFinder(): RecipeStoreActivity {
        val store = app.launch(RecipeStoreActivity::class.java)
        // 5 section titles and 6 + 3 + 3 + 6 + 4 served ingredients.
        assertTrue(app.settleUntil { count("list") == 27 })
        return store
    }

    // Recipe finder

    @Test fun finderShowsSectionsAddsRemovesAndFindsRecipes() {
        val store = openFinder()
        assertEquals(1, db.isResponseCached(finderUrl))
        assertEquals("Vegetables", rowText("list", 0, "headerText"))
        assertEquals("Tomato", rowText("list", 1, "recipe_title"))
        // Position 7 is the Fruits header (one header plus six vegetables). It is scrolled to so
        // that its holder exists.
        app.scroll("list", 7, 200)
        assertEquals("Fruits", rowText("list", 7, "headerText"))
        // The find button stays hidden until at least one ingredient is chosen.
        assertEquals(View.GONE, store.find_recipe.visibility)

        // Position 2 is the second vegetable (onion) and position 8 is the first fruit (mango).
        // The chosen list keeps them in tap order.
        app.item("list", 2)
        app.item("list", 8)
        assertEquals(View.VISIBLE, store.find_recipe.visibility)
        assertEquals(listOf("onion", "mango"), store.choosenitemKitchenStoreDataList.map { it.id })
        assertEquals("Mango", rowText("bottomlist", 1, "storeItemTitle"))
        // Tapping a row in the chosen bar removes it, and the bar's row count drops with it.
        app.item("bottomlist", 0)
        assertEquals(listOf("mango"), store.choosenitemKitchenStoreDataList.map { it.id })
        assertEquals(1, count("bottomlist"))

        app.click("find_recipe")
        val grid = app.current as GridActivity
        // Each chosen id is followed by a '|', so the single item mango becomes obj=mango|.
        assertTrue(grid.intent.getStringExtra("url")!!.contains("/commoncodes/fridgeprocess2.php?obj=mango|&lang="))
        assertTrue(app.settleUntil { count("recyclerrecipes") > 0 })
        assertTrue(app.texts().contains("Mango Lassi"))
    }

    /**
     * Emptying the chosen list hides both the find button and the bar that holds the chosen rows.
     */
    @Test fun removingTheLastChosenHidesTheBar() {
        val store = openFinder()
        app.item("list", 1)
        app.item("bottomlist", 0)
        assertEquals(0, store.choosenitemKitchenStoreDataList.size)
        assertEquals(View.GONE, store.find_recipe.visibility)
        assertEquals(View.GONE, store.bottomReyclerviewholder.visibility)
    }

    /**
     * The chosen bar takes at most five distinct ids. A repeat tap toasts and adds nothing, and a
     * sixth tap toasts and is dropped.
     */
    @Test fun chosenBarRefusesDuplicatesAndASixthItem() {
        val store = openFinder()
        app.item("list", 1)
        app.item("list", 1)
        assertEquals("Already added", app.newToast())
        assertEquals(1, store.choosenitemKitchenStoreDataList.size)
        // Positions 2 to 5 add four more vegetables, which fills the bar to five together with
        // tomato.
        for (pos in 2..5) app.item("list", pos)
        assertEquals(5, store.choosenitemKitchenStoreDataList.size)
        app.item("list", 6)
        assertEquals("You can choose up to 5 items", app.newToast())
        assertEquals(listOf("tomato", "onion", "potato", "spinach", "cauliflower"), store.choosenitemKitchenStoreDataList.map { it.id })
    }

    @Test fun longPressSearchesOneIngredient() {
        openFinder()
        // A long press on one card skips the chosen bar and opens the grid straight away for that
        // single ingredient, on the recipefinderprocess endpoint rather than the fridge one.
        list("list").findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(app.id("card_view")).performLongClick()
        app.settle()
        val grid = app.current as GridActivity
        assertTrue(grid.intent.getStringExtra("url")!!.contains("/commoncodes/recipefinderprocess.php?obj=potato|&lang="))
        assertEquals("Recipe finder", grid.intent.getStringExtra("pageTitle"))
        assertTrue(app.settleUntil { count("recyclerrecipes") > 0 })
        assertTrue(app.texts().contains("Aloo Gobi"))
    }

    /**
     * Offline with nothing stored, the error dialog shows over an empty list, and its positive
     * button goes home. Once an online load has cached the answer, an offline launch shows the
     * cached 27 rows and no dialog.
     */
    @Test fun finderOfflineShowsTheCacheOrElseTheErrorDialog() {
        app.offline {
            app.launch(RecipeStoreActivity::class.java)
            assertTrue(app.settleUntil { app.dialog() != null })
            assertTrue(app.texts().contains("Could not connect. Please check your internet connection."))
            assertEquals(0, count("list"))
        }
        app.dialogButton("positive")
        assertTrue(app.current is HomeActivity)
        // This online load stores the finder answer that the second offline launch reads.
        openFinder()
        app.offline {
            app.launch(RecipeStoreActivity::class.java)
            app.settle()
            assertEquals(null, app.dialog())
            assertEquals(27, count("list"))
        }
    }

    // Shopping list

    @Test fun shoppingListShowsGroupsAndAddsAPersonalItem() {
        // Launched before any row exists, so the empty message shows.
        app.launch(ShoppinglistActivity::class.java)
        assertTrue(app.texts().contains("Your shopping list is empty"))
        // This row is inserted while the screen is already open. It is on screen only after the
        // add dialog's confirm, as the later text check shows.
        db.insertShoppingItem("5", "Aloo Gobi", "2 potatoes")

        app.click("shoppinglistButtonFloat")
        app.type("ingredient", "milk")
        app.dialogButton("positive")
        val titles = db.getShoppingLists()
        // A personal item goes under group id 1, titled My shopping list. Groups come back with
        // the recipe group first and the personal group after it.
        assertEquals(listOf("5" to "Aloo Gobi", "1" to "My shopping list"), titles.map { it.id to it.title })
        assertEquals(listOf("milk"), db.getShoppingItems("1").map { it.ingredient })
        assertFalse(app.texts().contains("Your shopping list is empty"))
        assertTrue(app.texts().containsAll(listOf("Aloo Gobi", "2 potatoes", "My shopping list", "milk")))

        // An empty entry stores nothing.
        app.click("shoppinglistButtonFloat")
        app.dialogButton("positive")
        // Confirming an empty field leaves group 1 with its single row.
        assertEquals(1, db.getShoppingItems("1").size)
    }

    @Test fun shoppingIngredientIsDeletedAfterConfirming() {
        db.insertShoppingItem("5", "Aloo Gobi", "2 potatoes")
        db.insertShoppingItem("5", "Aloo Gobi", "1 cauliflower")
        app.launch(ShoppinglistActivity::class.java)
        // With two rows, the first delete icon belongs to '2 potatoes'. Cancelling keeps both
        // rows, and confirming removes only that one while the screen stays open.
        app.click("shoppinglist_ingredient_delete")
        assertTrue(app.texts().contains("Remove this ingredient from the shopping list?"))
        app.dialogButton("negative")
        assertEquals(2, db.getShoppingItems("5").size)
        app.click("shoppinglist_ingredient_delete")
        app.dialogButton("positive")
        assertEquals(listOf("1 cauliflower"), db.getShoppingItems("5").map { it.ingredient })
        assertTrue(app.current is ShoppinglistActivity)
        assertFalse(app.texts().contains("2 potatoes"))
    }

    @Test fun shoppingGroupPopupOpensTheRecipe() {
        db.insertShoppingItem("5", "Aloo Gobi", "2 potatoes")
        db.insertShoppingItem("1", "My shopping list", "milk")
        app.launch(ShoppinglistActivity::class.java)
        // The first group row is the recipe group, id 5. Its popup anchor opens a menu whose
        // view-recipe entry starts the detail screen for that id.
        list("shoppinglist").findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(app.id("addPopUpAnchor")).performClick()
        app.settle(200)
        app.popup(app.current.getString(R.string.shoppinglist_view_recipe))
        val detail = app.current as DetailActivity
        assertEquals("5", detail.intent.getStringExtra("id"))
        // The detail URL ends in an empty lang value, like the finder URLs.
        assertTrue(detail.intent.getStringExtra("url")!!.endsWith("/commoncodes/recipedetails.php?id=5&lang="))
    }

    // Search

    private fun openSearch(): SearchActivity {
        val search = app.launch(SearchActivity::class.java)
        // Reading searchView throws until the screen has set it up, so runCatching turns each read
        // into a poll.
        assertTrue(app.settleUntil { runCatching { search.searchView }.isSuccess })
        return search
    }

    private fun videos() = app.view<RecyclerView>("videoList").adapter?.itemCount ?: 0

    /**
     * Reads each suggestion row's text in adapter order.
     */
    private fun suggestions() = (0 until count("suggestionsrecycler")).map { rowText("suggestionsrecycler", it, "item_text") }

    @Test fun suggestionsAreTheFiveNewestOrThoseWithThePrefix() {
        // Six searches are stored, oldest first. With no query, the five newest show newest first,
        // so dal drops out. With 'pa', only paneer and pav bhaji remain.
        for (s in listOf("dal", "paneer", "dosa", "poha", "pav bhaji", "lassi")) db.addSearch(s)
        val search = openSearch()
        assertEquals(listOf("lassi", "pav bhaji", "poha", "dosa", "paneer"), suggestions())
        search.searchView.setQuery("pa", false)
        app.settle(200)
        assertEquals(listOf("paneer", "pav bhaji"), suggestions())
    }

    @Test fun searchIsStoredOnceAndShowsRecipesWithVideos() {
        val search = openSearch()
        // Passing true submits the search. More than one row means there are results beyond the
        // header row.
        search.searchView.setQuery("curry", true)
        assertTrue(app.settleUntil { count("recyclersearch") > 1 })
        assertEquals(1, db.getSearchCount("curry"))
        assertTrue(search.itemGridDataList.map { it.name }.containsAll(listOf("Goan Fish Curry", "Egg Curry")))
        assertTrue(app.settleUntil { videos() > 0 })
        // After the first answers, the search's base URL has a stored answer.
        assertEquals(1, db.isResponseCached(search.urlString0))
        // The video row shows its cards; the page past the end is stored, with no error toast.
        val video = list("videoList").findViewHolderForAdapterPosition(0)!!.itemView
        val thumbnail = video.findViewById<ImageView>(R.id.thumbnail)
        assertTrue(video.findViewById<TextView>(R.id.title).isShown && app.settleUntil { thumbnail.isShown && thumbnail.drawable != null })
        // The next page, past the last result, is still requested and stored, and it raises no
        // error toast.
        assertTrue(app.settleUntil { db.isResponseCached(search.urlString0 + "&pageno=2") == 1 })
        assertNull(app.newToast())

        search.searchView.setQuery("curry", true)
        app.settle()
        // Running the same query again keeps its count at 1. The history then holds only curry
        // when read with an empty prefix.
        assertEquals(1, db.getSearchCount("curry"))
        assertEquals(listOf("curry"), db.getSearchSuggestions("").map { it.text })

        // The show-more link hands the query on to the video search screen.
        app.click("showmoreLink")
        assertTrue(app.current is VideoSearchActivity)
        assertEquals("curry", app.current.intent.getStringExtra("search"))
        app.back()
        // Adapter row 1 matches itemGridDataList[1], because index 0 of that list is the header
        // entry. So the detail extras can be checked against the list.
        app.item("recyclersearch", 1)
        val detail = app.current as DetailActivity
        assertEquals(search.itemGridDataList[1].id, detail.intent.getStringExtra("id"))
        assertTrue(detail.intent.getStringExtra("url")!!.endsWith("/commoncodes/recipedetails.php?id=${search.itemGridDataList[1].id}&lang="))
        assertEquals(search.itemGridDataList[1].name, detail.intent.getStringExtra("pageTitle"))
    }

    @Test fun searchPagesOnScrollAndTappedSuggestionRunsIt() {
        db.addSearch("vegetarian")
        val search = openSearch()
        search.searchView.setQuery("veg", false)
        app.settle(200)
        // Typing 'veg' offers the stored 'vegetarian'. Tapping it fills in the query, hides the
        // suggestions and runs the search.
        app.item("suggestionsrecycler", 0)
        assertEquals("vegetarian", search.searchView.query.toString())
        assertEquals(View.GONE, search.suggestionsrecycler.visibility)
        // The header row and the first page of 6. When the video answer comes first, the header
        // shows alone, which is the list's end, so the second page of 3 is asked for at once too.
        assertTrue(app.settleUntil { count("recyclersearch") >= 7 && !search.loading })
        // This is the page number the offline scroll will ask for: one past the last page loaded.
        val failed = search.pageno + 1
        // Scrolled to its end offline, the next page fails...
        app.offline {
            app.scroll("recyclersearch", count("recyclersearch") - 1)
            assertTrue(app.settleUntil { app.newToast() != null })
        }
        // ...which the same search asks for again on the next scroll...
        app.scroll("recyclersearch", 0)
        // Scrolling back to the top and down to the end fires the end-of-list load again for the
        // same page, this time online.
        app.scroll("recyclersearch", count("recyclersearch") - 1)
        assertTrue(app.settleUntil { db.isResponseCached(search.urlString0 + "&pageno=$failed") == 1 })
        // ...which must not stop the next search from paging: its second page has 3.
        search.searchView.setQuery("vegetarian", true)
        // A fresh submit starts over with the header plus 6 rows. Scrolling to row 6, the last,
        // loads page 2 with 3 more rows, 10 in all.
        assertTrue(app.settleUntil { count("recyclersearch") == 7 })
        app.scroll("recyclersearch", 6)
        assertTrue(app.settleUntil { count("recyclersearch") == 10 })
        assertEquals(1, db.isResponseCached(search.urlString0 + "&pageno=2"))
    }

    @Test fun searchSendsItsWordsEncodedAndShowsOnlyTheLastSearchsAnswer() {
        val search = openSearch()
        // The answer to an earlier search, arriving once the next has started, is left out.
        search.searchFunction("poha")
        // The space and '&' must reach the server encoded, because a raw '&' would end the q
        // value. Only the second search's answer may fill the list.
        search.searchFunction("curry & egg")
        assertTrue(app.settleUntil { search.itemGridDataList.size > 1 })
        // A further settle lets the earlier search's answer arrive, so the check that follows
        // shows that answer was dropped.
        app.settle()
        assertEquals(listOf("Egg Curry"), search.itemGridDataList.drop(1).map { it.name })
    }

    @Test fun searchOfflineShowsTheCacheOrElseAnError() {
        val search = openSearch()
        app.offline {
            search.searchView.setQuery("dosa", true)
            assertTrue(app.settleUntil { app.newToast() == "Could not connect. Please check your internet connection." })
            // Nothing is stored for dosa, so after the connection toast only the header row
            // remains.
            assertEquals(1, count("recyclersearch"))
        }
        // This online run stores both the recipe and the video answers for poha, which the offline
        // runs below read.
        search.searchView.setQuery("poha", true)
        assertTrue(app.settleUntil { videos() > 0 && search.itemGridDataList.size > 1 })
        app.offline {
            // A failed read keeps what is stored, for the next search too.
            for (time in 1..2) {
                search.searchView.setQuery("poha", true)
                app.settle()
                assertEquals("Poha", search.itemGridDataList[1].name)
                assertTrue(videos() > 0)
            }
        }
    }
}
