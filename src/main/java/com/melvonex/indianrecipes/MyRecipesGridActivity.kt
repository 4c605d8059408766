/*
 * Shows the recipes saved under the email stored in preferences, as a grid loaded from a backend.
 * onCreate picks and applies a theme, binds the views, builds the request URL and calls
 * loadFromServer. That method fetches the text on the IO dispatcher, then on the main thread
 * either offers a retry dialog or passes the text to jsonProcess. jsonProcess fills
 * itemMyRecipesGridDataList, and showResult binds it to the grid. The floating button replaces
 * this screen with AddMyRecipeActivity.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.ImageTextAdapter
import app.recipebook.ui.MyRecipeItem
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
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

class MyRecipesGridActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar

    var themeflag: Int = 0

    lateinit var buttonFloat: FloatingActionButton
    lateinit var progressBar: LinearProgressIndicator
    lateinit var myrecipeslist: RecyclerView
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    private lateinit var gridLayoutManager: GridLayoutManager
    private var adapter: ImageTextAdapter? = null

    /**
     * jsonProcess appends to this list and showResult reads it. Nothing here clears it, so it
     * holds only what this instance loaded.
     */
    var itemMyRecipesGridDataList = ArrayList<MyRecipeItem>()

    fun jsonProcess(data: String) {
        try {
            val jsonObject = JSONObject(data)
            // If a key is missing or a value is not the expected type, the cast throws and the
            // catch ends parsing. Entries already added stay in the list.
            val jsondata = jsonObject.get("data") as JSONArray
            for (i in 0 until jsondata.length() - 1) {
                val jsonarraydata = jsondata.get(i) as JSONObject
                val id = jsonarraydata.get("id") as String
                val source = jsonarraydata.get("source") as String
                val qsource = jsonarraydata.get("qsource") as String
                itemMyRecipesGridDataList.add(MyRecipeItem(id, source, qsource))
            }
        } catch (_: Exception) {
        }
    }

    fun loadFromServer(urlarg: String) {
        // A malformed URL becomes null, so the later read is skipped and the deferred result is
        // null.
        val url: URL? = try {
            URL(urlarg)
        } catch (_: MalformedURLException) {
            null
        }
        // The result is the body string, null for a bad URL, or Unit when the read throws
        // IOException, since the catch branch yields Unit.
        val deferred = lifecycleScope.async(Dispatchers.IO) {
            try {
                url?.readText(Charsets.UTF_8)
            } catch (_: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // toString of null gives "null" and of Unit gives "kotlin.Unit". Neither contains the
            // quoted key, so both lead to the dialog. A body like {"data":[...]} passes.
            if (!deferred.await().toString().contains("\"data\"")) {
                val mBuilder = AlertDialog.Builder(this@MyRecipesGridActivity)
                mBuilder.setMessage(getString(R.string.connection_error))
                // Retry finishes this instance and starts a new one, so onCreate runs the fetch
                // again.
                mBuilder.setPositiveButton(getString(R.string.retry)) { _, _ ->
                    finish()
                    startActivity(Intent(this@MyRecipesGridActivity, MyRecipesGridActivity::class.java))
                }
                mBuilder.show()
            } else {
                // The progress bar is hidden only on success. On failure it stays visible behind
                // the dialog.
                progressBar.visibility = View.GONE
                // Awaiting an already completed deferred returns the same stored value without
                // fetching again.
                jsonProcess(deferred.await().toString())
                showResult()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPrefer = getSharedPreferences("pref", Context.MODE_PRIVATE)
        val thememode = sharedPrefer.getInt("theme_selection", 0)
        sharedPrefer?.getInt("premiumuser", 0)
        val email = sharedPrefer.getString("email", "")
        val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
        // A theme_selection of 0 follows the system night mode, 1 forces the light theme and 2 the
        // dark one. Any other value leaves themeflag at 0, so the light theme is used.
        when (thememode) {
            0 -> {
                when (this.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)) {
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
        // setTheme must run before setContentView so the inflated views pick up the chosen style.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_my_recipes_grid)

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = getString(R.string.my_recipes)

        buttonFloat = findViewById(R.id.buttonFloat)
        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)
        myrecipeslist = findViewById(R.id.myrecipeslist)
        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        myrecipeslist.layoutManager = gridLayoutManager

        progressBar.visibility = View.VISIBLE
        val httplink = "https://app-backend.example/" + getString(R.string.hbrecipes2) + "/commoncodes/myrecipes2.php?email=" + URLEncoder.encode(email.toString(), "UTF-8")
        loadFromServer(httplink)

        buttonFloat.setOnClickListener {
            // Finishing first removes this screen from the back stack before the add screen opens.
            finish()
            startActivity(Intent(this, AddMyRecipeActivity::class.java))
        }

        // Firebase Analytics
        try {
            // Analytics errors are swallowed so logging can never stop the screen from opening.
            val fa = FirebaseAnalytics.getInstance(this)
            val pname = getString(R.string.appname) + "_MyRecipes_Grid_Activity"
            val extra = Bundle()
            extra.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MyRecipesGridActivity")
            fa.logEvent(pname, extra)
        } catch (_: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow behaves like the back button.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun showResult() {
        // With an empty list, tv1 and tv2 are shown as the empty state. Each call builds a new
        // adapter over the shared list.
        if (itemMyRecipesGridDataList.size > 0) {
            tv1.visibility = View.GONE
            tv2.visibility = View.GONE
        } else {
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        }

        adapter = ImageTextAdapter(this, this, itemMyRecipesGridDataList)
        myrecipeslist.adapter = adapter
    }
}
