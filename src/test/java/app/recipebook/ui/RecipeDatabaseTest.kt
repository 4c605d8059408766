/*
 * Checks RecipeDatabase on the Robolectric application: the response cache, favourites, shopping
 * lists, searches and video bookmarks. Each test writes through the database's methods and reads
 * back counts, lists and fields. JUnit makes a new instance for each test, so db is constructed
 * again for every method.
 */
package app.recipebook.ui

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecipeDatabaseTest {
    private val db = RecipeDatabase(RuntimeEnvironment.getApplication())

    /**
     * isResponseCached returns a count, and it stays 1 after updateCachedResponse, so an update
     * replaces the stored body instead of adding a row.
     */
    @Test fun cachedResponseIsStoredCountedReadAndReplaced() {
        val url = "https://content.example/feed.php?lang=en"
        assertEquals(0, db.isResponseCached(url))
        db.cacheResponse(url, "{\"data\":[1]}")
        assertEquals(1, db.isResponseCached(url))
        assertEquals("{\"data\":[1]}", db.getCachedResponse(url))
        db.updateCachedResponse(url, "{\"data\":[2]}")
        assertEquals("{\"data\":[2]}", db.getCachedResponse(url))
        assertEquals(1, db.isResponseCached(url))
    }

    /**
     * The ids come back as strings in insertion order, 7 before 9, and deleteRecipe removes a
     * favourite by its numeric id.
     */
    @Test fun favouriteIsCountedListedAndRemoved() {
        db.insertRecipe(7, "Dal", "img", "20", "lentils", "boil", "2", "300", "fat")
        db.insertRecipe(9, "Naan", "img2", "30", "flour", "bake", "4", "250", "carbs")
        assertEquals(2, db.allFavoritesCount)
        val favourites = db.allFavoriteRecipes
        assertEquals(listOf("7", "9"), favourites.map { it.id })
        assertEquals("Dal", favourites[0].recipeName)
        assertEquals("lentils", favourites[0].ingredients)
        assertEquals("fat", favourites[0].nutFacts)
        db.deleteRecipe(7)
        assertEquals(1, db.allFavoritesCount)
        assertEquals(0, db.countRecipes(7))
    }

    /**
     * Three items under two ids give two lists, ordered by first insertion: "5" comes before "1"
     * even though "5" has two items.
     */
    @Test fun shoppingItemsGroupByRecipe() {
        db.insertShoppingItem("5", "Dal", "lentils")
        db.insertShoppingItem("1", "Personal", "milk")
        db.insertShoppingItem("5", "Dal", "salt")
        val titles = db.getShoppingLists()
        assertEquals(listOf("5" to "Dal", "1" to "Personal"), titles.map { it.id to it.title })
        assertEquals(listOf("lentils", "salt"), db.getShoppingItems("5").map { it.ingredient })
        assertEquals(listOf("milk"), db.getShoppingItems("1").map { it.ingredient })
    }

    /**
     * Adding the same term twice keeps one row, and an empty prefix returns the stored term.
     */
    @Test fun searchIsCountedAndStoredOnce() {
        assertEquals(0, db.getSearchCount("paneer"))
        db.addSearch("paneer")
        db.addSearch("paneer")
        assertEquals(1, db.getSearchCount("paneer"))
        assertEquals(listOf("paneer"), db.getSearchSuggestions("").map { it.text })
    }

    /**
     * Bookmarks are counted and deleted by their video URL.
     */
    @Test fun bookmarkIsAddedCountedListedAndRemoved() {
        db.addVideoBookmark("https://www.youtube.com/watch?v=a1", "thumb", "Chef", "chef.png", "Biryani", "")
        assertEquals(1, db.getVideoBookmarksCount("https://www.youtube.com/watch?v=a1"))
        val video = db.allVideoBookmarks.single()
        assertEquals("Biryani", video.storyTitle)
        assertEquals("Chef", video.author)
        assertEquals("chef.png", video.authorImage)
        db.deleteVideoBookmark("https://www.youtube.com/watch?v=a1")
        assertEquals(0, db.getVideoBookmarksCount("https://www.youtube.com/watch?v=a1"))
        assertEquals(0, db.allVideoBookmarks.size)
    }
}
