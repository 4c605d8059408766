/*
 * Robolectric tests of the video screens: the feed with its recommended row, paging, the response
 * cache used offline, bookmarks in RecipeDatabase, the recommended grid, search and the
 * single-video screen. Each test drives the app through AppDriver, then reads state back from the
 * activity fields, the recyclervideos list and the database. scrollToEnd repeats scroll-and-wait
 * until the adapter stops growing, which is how paging is exercised. Offline blocks run their body
 * without network, so the tests can check whether a screen uses its cached response or shows the
 * retry dialog.
 */
package com.melvonex.indianrecipes

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import com.google.android.youtube.player.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The videos area: feed, bookmarks, grid, search and the video screen, on the content stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideosTest {
    @get:Rule val app = AppDriver()
    /**
     * Cache key of the first feed page; isResponseCached answers 1 when a response is stored under
     * exactly this string and 0 when not.
     */
    private val feedUrl = "https://recipes-host.example/hbrecipes12/commoncodes/videofeed.php?lang=&appvideos=indian"
    /**
     * Later pages are cached under this base with "&page=n" appended.
     */
    private val gridUrl = "https://recipes-host.example/hbrecipesvideos/videosgrid.php?lang="
    /**
     * Extras the video screen reads; the cued player id is the watch parameter of storyurl, as the
     * cuedVideoId asserts show.
     */
    private val dosa = Intent().putExtra("storyurl", "https://www.youtube.com/watch?v=mD7pL3sWv9K")
        .putExtra("storyimgurl", "https://media.example/videos/mD7pL3sWv9K.jpg").putExtra("storytitle", "Crispy Masala Dosa")
        .putExtra("auther", "Spice Route Kitchen").putExtra("autherimg", "https://media.example/channels/spiceroute.png")

    /**
     * A new helper on the current activity at each call, so it reads whatever the screens have
     * written so far.
     */
    private fun db() = RecipeDatabase(app.current)
    private fun list() = app.view<RecyclerView>("recyclervideos")
    /**
     * Answers 0 while the list has no adapter yet.
     */
    private fun count() = list().adapter?.itemCount ?: 0
    private fun visible(name: String) = app.view<View>(name).visibility == View.VISIBLE

    /** Scrolls the list to its end until it grows no more; answers the final item count. */
    private fun scrollToEnd(loading: () -> Boolean): Int {
        // Starting at -1 makes the loop run at least once; each round scrolls to the last item to
        // request the next page, then waits for loading to drop. With 7 items it scrolls to
        // position 6, and it stops once a round adds nothing.
        var last = -1
        while (count() != last) {
            last = count()
            app.scroll("recyclervideos", last - 1, 300)
            app.settleUntil { !loading() }
        }
        return last
    }

    @Test fun feedShowsRecommendedRowAndGridAndOpensVideoGridAndBookmarks() {
        val feed = app.launch(VideosActivity::class.java)
        // Seven rows: position 0 is the recommended section row, then the 6 videos of the first
        // page, so list index 1 is the first video.
        assertTrue(app.settleUntil { count() == 7 })
        assertEquals("Videos", app.title())
        // the "you may like" row holds the first page of the recommended feed, the grid that of all videos
        assertEquals(6, feed.itemRecommendVideoDataList.size)
        assertEquals("Dal Tadka, Dhaba Style", feed.itemVideoDataList[1].storyTitle)
        assertTrue(app.texts().containsAll(listOf("You may also like\nRelated videos from the same channel", "Dal Tadka, Dhaba Style")))
        // Position 2 of the main list is the second video, and the preview screen receives its
        // url.
        app.item("recyclervideos", 2)
        assertTrue(app.current is VideoPreviewActivity)
        assertEquals("https://www.youtube.com/watch?v=bC4mZ8rTq2E", app.current.intent.getStringExtra("storyurl"))
        app.back()
        // recycler_section is the recommended row's own list; its position 1 opens that video.
        app.item("recycler_section", 1)
        assertEquals("Butter Chicken at Home", app.current.intent.getStringExtra("storytitle"))
        app.back()
        app.click("text_subtitle")
        assertTrue(app.current is VideoGridActivity)
        app.back()
        app.click("bookmarktabCarview")
        assertTrue(app.current is VideosBookmarkedActivity)
    }

    @Test fun feedPagingStopsAtTheEndOfTheFeed() {
        val feed = app.launch(VideosActivity::class.java)
        assertTrue(app.settleUntil { count() == 7 })
        // the section row plus all 10 videos, each page once
        assertEquals(11, scrollToEnd { feed.loading })
        assertNull(app.dialog())
        assertFalse(feed.loading)
        assertEquals(10, feed.itemVideoDataList.count { it.storyUrl != "-" })
        // Feed pages after the first are fetched from the grid base and cached under it with
        // "&page=1".
        assertEquals(1, db().isResponseCached("$gridUrl&page=1"))
    }

    @Test fun feedUsesItsCachedCopyOfflineAndOffersRetryWithNothingCached() {
        app.offline {
            app.launch(VideosActivity::class.java)
            // Offline with nothing cached, the error dialog appears; its positive button retries
            // and, still offline, the dialog comes back.
            assertTrue(app.settleUntil { app.dialog() != null })
            assertTrue(app.texts().contains("Could not connect. Please check your internet connection."))
            assertEquals(0, db().isResponseCached(feedUrl))
            app.dialogButton("positive")
            assertTrue(app.settleUntil { app.dialog() != null })
        }
        // Back online, the retry loads the feed and caches it under feedUrl.
        app.dialogButton("positive")
        assertTrue(app.settleUntil { count() == 7 })
        assertEquals(1, db().isResponseCached(feedUrl))
        app.offline {
            // A new feed screen opened offline is built from the cache: same rows, same
            // recommended row, no dialog.
            val again = app.launch(VideosActivity::class.java)
            app.settle()
            assertEquals(7, count())
            assertEquals(6, again.itemRecommendVideoDataList.size)
            assertNull(app.dialog())
        }
    }

    @Test fun bookmarksListFromTheDatabaseReloadOnResumeAndTabGoesBack() {
        app.launch(VideosActivity::class.java)
        app.click("bookmarktabCarview")
        assertEquals("Bookmarks", app.title())
        assertEquals(0, count())
        // The empty-state texts show while there are no bookmarks.
        assertTrue(visible("tv1") && visible("tv2"))
        db().addVideoBookmark("mD7pL3sWv9K", "https://media.example/videos/mD7pL3sWv9K.jpg", "Spice Route Kitchen", "", "Crispy Masala Dosa", "")
        // Opening and leaving another screen makes the bookmarks screen resume, which is where it
        // reloads from the database.
        app.launch(VideoPreviewActivity::class.java, dosa)
        app.back()
        // reloaded on resume: the bookmark shows and the empty-state text goes
        assertEquals(1, count())
        assertFalse(visible("tv1"))
        assertTrue(app.texts().contains("Crispy Masala Dosa"))
        app.item("recyclervideos", 0)
        assertEquals("mD7pL3sWv9K", app.current.findViewById<YouTubePlayerView>(R.id.playerview).cuedVideoId)
        app.back()
        app.click("videotabCardview")
        assertTrue(app.current is VideosActivity)
    }

    @Test fun gridShowsTheWholeRecommendedFeedPagedAndCached() {
        val grid = app.launch(VideoGridActivity::class.java)
        // The grid has no section row, so position 0 is already the first video.
        assertTrue(app.settleUntil { count() >= 6 })
        assertEquals("Recommended videos", app.title())
        assertEquals("Dal Tadka, Dhaba Style", list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals(7, scrollToEnd { grid.loading })
        assertNull(app.dialog())
        assertFalse(grid.loading)
        assertEquals("Quick Poha Breakfast", grid.itemVideoDataList.last().storyTitle)
        // The grid reads a different feed host from the videos screen; its first page is cached
        // without a page suffix and later pages with one.
        val url = "https://recipes-feed.example/hbrecipes12/commoncodes/videofeed.php?lang=&appvideos=indian"
        assertEquals(1, db().isResponseCached(url))
        assertEquals(1, db().isResponseCached("$url&page=1"))
        app.offline {
            app.launch(VideoGridActivity::class.java)
            app.settle()
            assertEquals(7, count())
            assertNull(app.dialog())
        }
    }

    @Test fun gridAsksForAFailedPageAgainOnceItsRetryIsDeclined() {
        val grid = app.launch(VideoGridActivity::class.java)
        assertTrue(app.settleUntil { count() >= 6 && !grid.loading })
        app.offline {
            app.scroll("recyclervideos", count() - 1, 300)
            assertTrue(app.settleUntil { app.dialog() != null })
            app.back()
        }
        assertEquals(View.GONE, grid.progressBar.visibility)
        // Dismissing the retry dialog with back hides the spinner, and pageno still points at the
        // last page that loaded, so the failed page is pageno + 1.
        val failed = grid.pageno + 1
        // Scrolling to the top and then to the end again, online, requests the failed page again
        // and caches it.
        app.scroll("recyclervideos", 0, 300)
        scrollToEnd { grid.loading }
        assertEquals(1, db().isResponseCached("https://recipes-feed.example/hbrecipes12/commoncodes/videofeed.php?lang=&appvideos=indian&page=$failed"))
    }

    @Test fun searchSendsItsWordsEncoded() {
        // The words contain "&", so only encoding keeps them as a single query value; the test
        // expects the one Poha video back.
        val search = app.launch(VideoSearchActivity::class.java, Intent().putExtra("search", "mumbai & poha"))
        assertTrue(app.settleUntil { count() > 0 })
        assertEquals(listOf("Quick Poha Breakfast"), search.itemVideoDataList.map { it.storyTitle })
    }

    @Test fun searchFromTheSearchScreenShowsTheMatchingVideosAndCachesThem() {
        // Submitting on the search screen shows a show-more link, which opens VideoSearchActivity
        // with the same words.
        app.launch(SearchActivity::class.java).onQueryTextSubmit("paneer")
        assertTrue(app.settleUntil { visible("showmoreLink") })
        app.click("showmoreLink")
        val search = app.current as VideoSearchActivity
        assertEquals("paneer", search.intent.getStringExtra("search"))
        assertTrue(app.settleUntil { count() == 1 })
        assertEquals("Palak Paneer in 30 Minutes", search.itemVideoDataList[0].storyTitle)
        // The thumbnail is the hqdefault image for the video's id.
        assertEquals("https://i.ytimg.com/vi/pP2nH6yRc4M/hqdefault.jpg", search.itemVideoDataList[0].storyImageUrl)
        assertTrue(app.texts().contains("Palak Paneer in 30 Minutes"))
        app.item("recyclervideos", 0)
        assertEquals("pP2nH6yRc4M", app.current.findViewById<YouTubePlayerView>(R.id.playerview).cuedVideoId)
        app.back()
        app.offline {
            // The same search opened offline is answered from the cache.
            app.launch(VideoSearchActivity::class.java, Intent().putExtra("search", "paneer"))
            app.settle()
            assertEquals(1, count())
        }
    }

    @Test fun searchOfflineCachesNoFailureSoTheNextVisitShowsResults() {
        // An offline failure is not cached, so the next online visit fetches results instead of
        // replaying an empty answer.
        app.offline {
            app.launch(VideoSearchActivity::class.java, Intent().putExtra("search", "dosa"))
            app.settle()
            assertEquals(0, count())
        }
        app.launch(VideoSearchActivity::class.java, Intent().putExtra("search", "dosa"))
        assertTrue(app.settleUntil { count() == 1 })
    }

    @Test fun videoScreenCuesTheVideoSharesItAndShowsTheOriginalsGrid() {
        app.launch(VideoPreviewActivity::class.java, dosa)
        // Four items: the originals grid shown below this video.
        assertTrue(app.settleUntil { count() == 4 })
        assertEquals("mD7pL3sWv9K", app.current.findViewById<YouTubePlayerView>(R.id.playerview).cuedVideoId)
        assertEquals("Spice Route Kitchen", app.view<TextView>("channelname").text.toString())
        assertTrue(visible("foodbookoriginalsheading"))
        // The channel button is hidden for this video but shown for an originals video.
        assertFalse(visible("subscribe"))
        assertTrue(app.texts().contains("Dal Tadka, Dhaba Style"))
        app.click("storyshare")
        // Share leaves the app as a chooser that wraps an ACTION_SEND with the watch URL in its
        // text.
        val chooser = app.outside.single()
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Watch this recipe video: https://www.youtube.com/watch?v=mD7pL3sWv9K", send.getStringExtra(Intent.EXTRA_TEXT))
        // an originals video plays from the grid; it has the channel button and no grid of its own
        app.item("recyclervideos", 0)
        assertEquals("dT9kF2lQx1A", app.current.findViewById<YouTubePlayerView>(R.id.playerview).cuedVideoId)
        assertTrue(visible("subscribe"))
        assertFalse(visible("recyclervideos"))
        // Cleared so that single() below sees only the subscribe intent.
        app.outside.clear()
        app.click("subscribe")
        assertEquals("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", app.outside.single().data.toString())
    }

    @Test fun bookmarkIsAddedOnceAndRemoved() {
        app.launch(VideoPreviewActivity::class.java, dosa)
        // The first tap adds the bookmark with its title, author and image.
        app.click("storybookmark")
        assertEquals(1, db().getVideoBookmarksCount("mD7pL3sWv9K"))
        val saved = db().allVideoBookmarks.single()
        assertEquals("Crispy Masala Dosa", saved.storyTitle)
        assertEquals("Spice Route Kitchen", saved.author)
        assertEquals("https://media.example/videos/mD7pL3sWv9K.jpg", saved.storyImageUrl)
        // a new visit knows the video is bookmarked: the next tap removes it and adds nothing
        app.launch(VideoPreviewActivity::class.java, dosa)
        app.click("storybookmark")
        assertEquals(0, db().getVideoBookmarksCount("mD7pL3sWv9K"))
        assertEquals(0, db().allVideoBookmarks.size)
        app.click("storybookmark")
        assertEquals(1, db().allVideoBookmarks.size)
    }
}
