/*
 * Shows a list of comments, either the community page or the reviews for one recipe, fetched as
 * JSON from the recipe server, and lets the user post, delete and report comments. onCreate picks
 * the theme from stored preferences, wires the views to a reversed single-column RecyclerView, and
 * builds the list URL from the "frompage" and "recipeid" extras. Loading, posting and deleting all
 * go through loadFromServer. It fetches on the IO dispatcher, then on the main thread passes any
 * reply containing a "data" key to jsonProcess and showResult. jsonProcess refills
 * itemCommentDataList, the list the adapter draws from. Reporting saves the blocked content
 * locally, reopens the screen and sends the report.
 */
package com.melvonex.indianrecipes

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.recipebook.ui.CommentItem
import app.recipebook.ui.CommentsAdapter

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics

import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class CommentsActivity : AppCompatActivity() {
    /**
     * Set to 0 for the light theme and 1 for the dark theme; onCreate reads it to choose the
     * setTheme call.
     */
    var themeflag = 0
    lateinit var email: String
    lateinit var lang: String
    lateinit var photourl: String
    lateinit var displayname: String
    lateinit var toolbar: Toolbar
    lateinit var appBar: AppBarLayout
    lateinit var progressBar: LinearProgressIndicator
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    lateinit var commentslist: RecyclerView
    lateinit var messageEdittext: EditText
    lateinit var sendButton: Button
    lateinit var adapter: CommentsAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * This same list instance is handed to CommentsAdapter, and jsonProcess changes it in place,
     * so replacing it with a new list would leave the adapter drawing a stale list.
     */
    var itemCommentDataList = ArrayList<CommentItem>()
    lateinit var recipeid: String
    lateinit var frompage: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preference strings default to "", so a user who never stored an email or name sends
        // empty values in every request.
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        val themeselection = pref.getInt("theme_selection", 0)
        val premiumuser = pref.getInt("premiumuser", 0)
        lang = pref.getString("lang", "").toString()
        email = pref.getString("email", "").toString()
        photourl = pref.getString("photourl", "").toString()
        displayname = pref.getString("displayname", "").toString()
        val themepref = getSharedPreferences("pref", MODE_PRIVATE)
        val themeeditor = themepref.edit()
        // Selection 0 follows the system, 1 forces light and 2 forces dark. For example, 0 with
        // night mode on stores DarkTheme and sets themeflag to 1. Any other value writes nothing
        // and leaves themeflag at 0, which gives the light theme.
        if (themeselection == 0) {
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_UNDEFINED, Configuration.UI_MODE_NIGHT_NO -> { // Night mode is not active, we're using the light theme
                    themeeditor.putInt("theme", R.style.AppTheme)
                    themeeditor.commit()
                    themeflag = 0
                }
                Configuration.UI_MODE_NIGHT_YES -> { // Night mode is active, we're using dark theme
                    themeeditor.putInt("theme", R.style.DarkTheme)
                    themeeditor.commit()
                    themeflag = 1
                }
            }
        } else if (themeselection == 1) {
            themeeditor.putInt("theme", R.style.AppTheme)
            themeeditor.commit()
            themeflag = 0
        } else if (themeselection == 2) {
            themeeditor.putInt("theme", R.style.DarkTheme)
            themeeditor.commit()
            themeflag = 1
        }
        // If frompage is neither "community" nor "reviews", this stays "". URL("") then fails,
        // loadFromServer reads nothing, and the user only sees the error toast.
        var urlarg = ""
        // setTheme has to run before setContentView, or the inflated views will not pick up the
        // chosen theme.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_comments)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        commentslist = findViewById(R.id.commentslist)
        messageEdittext = findViewById(R.id.msg)
        sendButton = findViewById(R.id.send)
        // A missing extra comes back as null, and toString turns it into the text "null" rather
        // than an empty string.
        frompage = (intent.getStringExtra("frompage") as String?).toString()
        recipeid = (intent.getStringExtra("recipeid") as String?).toString()
        if (frompage == "community") {
            setTitle(getString(R.string.chef_community))
            tv1.setText(getString(R.string.chef_community))
            tv2.setText(getString(R.string.chef_community_desc))
            // Community comments belong to no recipe, so posts made from this page send an empty
            // recipeid.
            recipeid = ""
            urlarg = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/community2.php?lang=" + lang + "&email=" + URLEncoder.encode(email, "UTF-8")
        } else if (frompage == "reviews") {
            setTitle(getString(R.string.reviews))
            tv1.setText(getString(R.string.write_a_review))
            tv2.setText(getString(R.string.be_first_review))
            urlarg = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/community2.php?recipeid=" + recipeid + "&lang=" + lang + "&email=" + URLEncoder.encode(email, "UTF-8")
        }
        gridLayoutManager = GridLayoutManager(
            this, 1
        )
        // With a span of 1 the grid acts as a vertical list, and reverseLayout puts the first item
        // from the server at the bottom.
        gridLayoutManager.reverseLayout = true
        commentslist.layoutManager = gridLayoutManager
        adapter = CommentsAdapter(
            this,
            this,
            itemCommentDataList
        )
        commentslist.adapter = adapter
        // Nothing makes the progress bar visible for this first load; loadFromServer only hides it
        // when the load finishes.
        loadFromServer(urlarg)
        sendButton.setOnClickListener {
            var msg = messageEdittext.text.toString()
            // A blank message, or one that is literally "null", is refused with a toast and
            // nothing is sent.
            if (msg == "" || msg == "null") {
                Toast.makeText(this, getString(R.string.type_something), Toast.LENGTH_SHORT).show()
            } else {
                // These replacements run before the message is put in the URL. For example, "Tom &
                // Jerry" on one line and "hi@x" on the next becomes "Tom and Jerry<br>hiatx".
                msg = msg.replace("&".toRegex(), "and")
                msg = msg.replace("\"".toRegex(), "'")
                msg = msg.replace("@".toRegex(), "at")
                msg = msg.replace("\\n".toRegex(), "<br>")
                // appendQueryParameter URL-encodes each value, so spaces and other reserved
                // characters in the name, message and photo URL still reach the server intact.
                val builtURI: Uri = Uri.parse("https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/communitypost2.php")
                    .buildUpon()
                    .appendQueryParameter("name", displayname)
                    .appendQueryParameter("photourl", photourl)
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("appname", getString(R.string.appname))
                    .appendQueryParameter("recipeid", recipeid)
                    .appendQueryParameter("msg", msg)
                    .appendQueryParameter("lang", lang)
                    .build()
                val url = builtURI.toString()
                progressBar.visibility = View.VISIBLE
                loadFromServer(url)
                // The input is cleared as soon as the request starts, so if the post fails the
                // typed text is gone.
                messageEdittext.setText("")
            }
        }
        // Any analytics failure is caught and ignored, so it cannot stop the screen from opening.
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "CommentsActivity")
            mFirebaseAnalytics.logEvent(getString(R.string.appname) + "_Comments_Activity", params)
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The up arrow acts like the back button, and the item is still passed on to super.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every call, whether a list load, a post or a delete, expects the reply to hold the complete
     * comment list. The IO task returns the body, null if the URL was malformed, or Unit after an
     * IOException. In the last two cases the text is "null" or "kotlin.Unit", neither contains
     * "data", and the error toast is shown.
     */
    fun loadFromServer(urlarg: String) {
        var loadUrl: URL? = null
        try {
            loadUrl = URL(urlarg)
        } catch (as_throwable: MalformedURLException) {
        }
        val deferred =  lifecycleScope.async(Dispatchers.IO) {
            try {
                loadUrl?.readText()
            } catch (as_throwable: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Any reply without a quoted data key counts as a failure and leaves the list on
            // screen unchanged.
            if (!deferred.await().toString().contains("\"data\"")) {
                progressBar.visibility = View.GONE
                Toast.makeText(this@CommentsActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            } else {
                progressBar.visibility = View.GONE
                val result = deferred.await()
                // The reply replaces the whole list and only then is the adapter told to redraw,
                // so the order of these two calls matters.
                jsonProcess(result.toString())
                showResult()
            }
        }
    }

    fun jsonProcess(data: String) {
        try {
            // The list is cleared before parsing, so a reply that fails to parse leaves it empty
            // or only partly filled.
            itemCommentDataList.clear()
            val parentObject = JSONObject(data)
            val user = parentObject["data"] as JSONArray
            for (i in 0 until user.length() - 1) {
                val userobject = user[i] as JSONObject
                // Each field is cast straight to String. A missing key or a non-string value
                // throws, the catch below stops the loop, and the entries added so far are kept.
                val id = userobject["id"] as String
                val recipeid = userobject["recipeid"] as String
                val msg = userobject["msg"] as String
                val source = userobject["source"] as String
                val qsource = userobject["qsource"] as String
                val email = userobject["email"] as String
                val approvestatus = userobject["approvestatus"] as String
                // The server's "source" field becomes the photo URL and "qsource" becomes the user
                // name.
                itemCommentDataList.add(
                    CommentItem(id = id, recipeId = recipeid, body = msg, photoUrl = source, userName = qsource,
                        email = email, status = approvestatus)
                )
            }
        } catch (e: Exception) {
        }
    }

    fun showResult() {
        // The two header texts double as an empty-state prompt. They are hidden when at least one
        // comment is loaded and shown otherwise.
        if (itemCommentDataList.size > 0) {
            tv1.visibility = View.GONE
            tv2.visibility = View.GONE
        } else {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The delete reply goes through loadFromServer, so the list shown afterwards is whatever the
     * delete call returns.
     */
    fun deleteComment(id: String, recipeid: String) {
        progressBar.visibility = View.VISIBLE
        var urlarg: String = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/communitydelete2.php?email=" + URLEncoder.encode(email, "UTF-8") + "&recipeid=" + recipeid + "&id=" + id + "&lang=" + lang
        if (recipeid == "-") {
            urlarg = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/communitydelete2.php?email=" + URLEncoder.encode(email, "UTF-8") + "&recipeid=" + recipeid + "&id=" + id + "&lang=" + lang
        }
        loadFromServer(urlarg)
    }

    /**
     * Saves the blocked content, restarts this screen with the same frompage and recipeid, and
     * sends the report without handling the list reply.
     */
    fun reportComment(id: String, recipeid: String, chosenoption: Int, blockcontent: String) {
        progressBar.visibility = View.VISIBLE
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        val blockedlistold = pref.getString("blockedList", "")
        // Entries are joined by commas with a leading comma. Starting from "", blocking "abc"
        // stores ",abc", and then blocking "def" stores ",abc,def".
        val blockedlistnew = "$blockedlistold,$blockcontent"
        val editor = pref.edit()
        editor.putString("blockedList", blockedlistnew)
        editor.commit()
        // The new instance reads the stored preferences again, including the updated blocked list,
        // and loads the comments again from scratch.
        val i = Intent(this, CommentsActivity::class.java)
        i.putExtra("frompage", frompage)
        i.putExtra("recipeid", recipeid)
        finish()
        startActivity(i)
        var urlarg: String = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/communityreport2.php?email=" + URLEncoder.encode(email, "UTF-8") + "&recipeid=" + recipeid + "&id=" + id
        if (recipeid == "-") {
            urlarg = "https://recipeserver.example/" + getString(R.string.hbrecipes2) + "/commoncodes/communityreport2.php?email=" + URLEncoder.encode(email, "UTF-8") + "&recipeid=" + recipeid + "&id=" + id
        }
        reportToServer(urlarg)
    }

    fun reportToServer(urlarg: String) {
        var loadUrl: URL? = null
        try {
            loadUrl = URL(urlarg)
        } catch (as_throwable: MalformedURLException) {
        }
        // the report is sent in the background; its response is not awaited
        val deferred =  lifecycleScope.async(Dispatchers.IO) {
            try {
                loadUrl?.readText()
            } catch (as_throwable: IOException) {
            }
        }
        // This coroutine does not wait for the report request, so the success toast shows no
        // matter how that request ends.
        lifecycleScope.launch(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            Toast.makeText(this@CommentsActivity, getString(R.string.report_success), Toast.LENGTH_SHORT).show()
        }
    }
}
