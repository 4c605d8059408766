/*
 * Shows one recipe video in an embedded YouTube player, together with its title, channel details,
 * bookmark, share and subscribe controls, and a grid of other videos. The launching intent
 * supplies the video link and story details, which onCreate stores in fields; onResume then runs
 * contentLoader, which reads bookmark state and cached list data from RecipeDatabase. For most
 * channels the grid is first filled from the cached response and then refreshed by loadFromServer
 * on a background thread, whose result is handed back to the main thread. jsonProcess appends
 * parsed entries to itemVideoDataList and showResult binds that list to the grid.
 */
package com.melvonex.indianrecipes

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.RecipeDatabase
import app.recipebook.ui.RecommendAdapter
import app.recipebook.ui.StoryItem
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * Also acts as its own player listener, so the callbacks below get the player once the view set up
 * in onCreate is ready.
 */
class VideoPreviewActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    lateinit var videoId: String
    lateinit var argStoryimgurl: String
    lateinit var argAuther: String
    lateinit var argAutherimg: String
    lateinit var argStorytitle: String
    lateinit var youtubeurl: String

    /**
     * Holds 1 when the dark theme was chosen in onCreate and 0 otherwise.
     */
    var themeflag = 0

    /**
     * Filled only by jsonProcess, which appends without clearing, so onResume empties it before
     * each reload.
     */
    var itemVideoDataList: ArrayList<StoryItem> = ArrayList()
    var itemRecommendVideoDataList: ArrayList<StoryItem> = ArrayList()

    private lateinit var adapter: RecommendAdapter
    private lateinit var gridLayoutManager: GridLayoutManager

    lateinit var db: RecipeDatabase

    lateinit var parentLayout: View

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var backbtn: ImageView
    lateinit var channelimg: ImageView
    lateinit var channelname: TextView
    lateinit var storybookmark: ImageView
    lateinit var storyshare: ImageView
    lateinit var storytitleTextView: TextView
    lateinit var subscribe: ImageView

    lateinit var recyclervideos: RecyclerView
    lateinit var foodbookoriginalsheading: TextView

    /**
     * Must run after onCreate has bound every view and read the intent extras, which the activity
     * lifecycle ensures by calling it from onResume.
     */
    fun contentLoader() {

        // A count above zero means the video is already bookmarked; this local is captured by the
        // click listener below, so later taps toggle from it without querying the database again.
        var bookmarkStatus = 0

        bookmarkStatus = db.getVideoBookmarksCount(videoId)
        if (bookmarkStatus > 0) {
            storybookmark.setImageResource(R.drawable.faverg)
        } else {
            storybookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp)
        }

        storybookmark.setOnClickListener {

            if (bookmarkStatus > 0) {
                db.deleteVideoBookmark(videoId)
                storybookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp)
                bookmarkStatus = 0
                Snackbar.make(parentLayout, getString(R.string.removed_bookmark), Snackbar.LENGTH_SHORT)
                        .show()
            } else {
                db.addVideoBookmark(videoId, argStoryimgurl.toString(), argAuther.toString(), argAutherimg.toString(), argStorytitle.toString(), "")
                storybookmark.setImageResource(R.drawable.faverg)
                bookmarkStatus = 1
                val sb = Snackbar.make(parentLayout, getString(R.string.video_bookmarked), Snackbar.LENGTH_SHORT)
                        .setAction(getString(R.string.favviewall)) { startActivity(Intent(this, VideosBookmarkedActivity::class.java)) }
                sb.show()
            }

        }

        storyshare.setOnClickListener {

            // A bare id such as abc123 gets the YouTube watch prefix, giving a full watch link;
            // the field itself is overwritten, so later taps skip this step.
            if (!youtubeurl.contains("youtube.com")) {
                youtubeurl = "https://www.youtube.com/watch?v=$youtubeurl"
            }

            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            val shareBody = "${getString(R.string.video_share)}$youtubeurl"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)))

        }

        subscribe.setOnClickListener {
            // Tries the YouTube app first; if starting it throws, for example because the app is
            // not installed, the same link is opened with whatever handler the system picks.
            try {
                val youtube = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"))
                youtube.setPackage("com.google.android.youtube")
                startActivity(youtube)
            }catch (e:Exception)
            {
                val youtubeChannel = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"))
                startActivity(youtubeChannel)
            }
        }

        // Videos from this author get the subscribe button and no grid; every other author shows
        // the grid of other videos.
        if (argAuther == "Food Book Originals") {
            subscribe.visibility = View.VISIBLE
            recyclervideos.visibility = View.GONE
            foodbookoriginalsheading.visibility = View.GONE
        }
        else {
            subscribe.visibility = View.GONE
            recyclervideos.visibility = View.VISIBLE
            foodbookoriginalsheading.visibility = View.VISIBLE

            var urlforAPI = "https://api.example/recipesvideos/foodbookoriginals.php"

            val responseCount = db.isResponseCached(urlforAPI)

            // Shows cached data at once when there is some; the server call below runs in either
            // case.
            if (responseCount > 0) {
                val next = db.getCachedResponse(urlforAPI)
                jsonProcess(next)
                showResult()
            }

            loadFromServer(urlforAPI)
        }

    }

    private fun loadFromServer(urlarg: String) {

        // A malformed address leaves url null, so the read below yields the text "null", which
        // fails the data check and changes nothing.
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }

        // Stays empty if the read throws an IOException, which also fails the data check.
        var result = ""

        val executor = Executors.newSingleThreadExecutor()
        val handler = Handler(Looper.getMainLooper())

        // The network read runs on the worker thread and its result is posted back to the main
        // looper, because the database, the list and the views are used there.
        executor.execute {

            try {
                result = url?.readText().toString()
            } catch (e: IOException) {
            }
            handler.post {

                // The list is only rebuilt here when nothing was cached yet; otherwise just the cache is refreshed
                if(result.contains("\"data\""))
                {
                    val responseCount = db.isResponseCached(urlarg)

                    if(responseCount > 0)
                    {
                        val response = db.getCachedResponse(urlarg)

                        // The cache is rewritten only when the text differs, and the list on
                        // screen is left as it is.
                        if(result != response)
                        {
                            db.updateCachedResponse(urlarg,result.toString())
                        }
                    }
                    else if(responseCount == 0)
                    {
                        jsonProcess(result.toString())
                        showResult()
                        db.cacheResponse(urlarg,result.toString())
                    }


                }
            }
        }
        // The one task above still runs; the thread ends after it.
        executor.shutdown()



    }

    /**
     * Expects a JSON object with a data array whose entries hold six string fields; each entry
     * becomes a StoryItem appended to itemVideoDataList.
     */
    fun jsonProcess(data: String) {

        try {

            val rootJSON = JSONObject(data)
            var bodyarray=rootJSON["data"] as JSONArray
            for(i in 0 until bodyarray.length()-1){
                var bodyobj = bodyarray.get(i) as JSONObject

                // A missing field or a non-string value throws, and the catch below ends parsing
                // quietly, keeping the entries already added.
                var obj_storyurl = bodyobj["storyurl"] as String
                var obj_storyimgurl = bodyobj["storyimgurl"] as String
                var obj_storytitle = bodyobj["storytitle"] as String
                var obj_storydesc = bodyobj["storydesc"] as String
                var obj_auther = bodyobj["auther"] as String
                var obj_autherimg = bodyobj["autherimg"] as String

                itemVideoDataList.add(StoryItem(obj_storyurl,obj_storyimgurl,obj_storytitle,obj_storydesc,obj_auther,obj_autherimg))
            }

        } catch (e: Exception) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // here we are setting theme persistence
        val theme = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val settheme = theme.getInt("theme_selection", 0)
        val pu = theme.getInt("premiumuser", 0)

        val sp = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val editor = sp.edit()
        when (settheme) {
            0 -> when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    editor.putInt("theme", R.style.AppTheme)
                    editor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    editor.putInt("theme", R.style.DarkTheme)
                    editor.commit()
                    themeflag = 1
                }
                else -> {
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
        // The theme must be applied before setContentView, or the inflated views would not use it.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }

        setContentView(R.layout.activity_video_preview)

        parentLayout = findViewById(android.R.id.content)

        db = RecipeDatabase(this)

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        backbtn = findViewById(R.id.backbtn)
        channelimg = findViewById(R.id.channelimg)
        channelname = findViewById(R.id.channelname)
        storybookmark = findViewById(R.id.storybookmark)
        storyshare = findViewById(R.id.storyshare)
        storytitleTextView = findViewById(R.id.storytitle)
        recyclervideos = findViewById(R.id.recyclervideos)
        foodbookoriginalsheading = findViewById(R.id.foodbookoriginalsheading)
        subscribe = findViewById(R.id.subscribe)


        val myintent = intent
        // A template turns a missing extra into the text "null", so each of these fields is always
        // non-null.
        youtubeurl = "${myintent.getStringExtra("storyurl")}"
        // Takes the text after the last equals sign, so a watch link ending in v=abc123 gives
        // abc123; with no equals sign lastIndexOf returns -1, the start becomes 0 and the whole
        // string is used as the id.
        videoId = youtubeurl.substring(youtubeurl.lastIndexOf("=") + 1)
        argStoryimgurl = "${myintent.getStringExtra("storyimgurl")}"
        argAuther = "${myintent.getStringExtra("auther")}"
        argAutherimg = "${myintent.getStringExtra("autherimg")}"
        argStorytitle = "${myintent.getStringExtra("storytitle")}"

        toolbar.title = argStorytitle

        val youtubePlayerView = findViewById<YouTubePlayerView>(R.id.playerview)
        // The result arrives later through onInitializationSuccess or onInitializationFailure
        // below.
        youtubePlayerView.initialize(getString(R.string.youtube_key), this)

        backbtn.setOnClickListener { onBackPressed() }

        // Only a value that is exactly empty hides the channel image; Glide is still asked to load
        // it below.
        if (argAutherimg == "") {
            channelimg.visibility = View.GONE
        }

        Glide.with(applicationContext).load(argAutherimg).centerCrop().into(channelimg)
        channelname.setText(ContentUtils.unescapeHtml(argAuther.toString()))
        storytitleTextView.setText(ContentUtils.unescapeHtml(argStorytitle.toString()))


        // Any failure while logging the screen event is ignored, so the screen still opens.
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "VideoPreviewActivity")
            firebaseAnalytics.logEvent(getString(R.string.appname)+"_Video_Preview_Activity", bundle)
        }catch (e:Exception)
        {}
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, p1: YouTubeInitializationResult?) {
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    override fun onInitializationSuccess(p0: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        // A restored player keeps its own video and position; otherwise the video is cued, which
        // loads it without starting playback.
        if (!wasRestored) {
            youTubePlayer?.cueVideo(videoId)

        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing first stops cached entries from being appended again each time the screen comes
        // back to the front.
        itemVideoDataList.clear()
        contentLoader()
    }

    /**
     * Builds a new layout manager and adapter on each call; the column count comes from an integer
     * resource, so it can differ between screen sizes.
     */
    fun showResult() {

        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        recyclervideos.setLayoutManager(gridLayoutManager)

        adapter = RecommendAdapter(this, this, itemVideoDataList, itemRecommendVideoDataList)
        recyclervideos.setAdapter(adapter)
    }

}
