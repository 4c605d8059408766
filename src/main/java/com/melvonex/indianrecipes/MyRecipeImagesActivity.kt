/*
 * Shows the signed-in user's recipe images in a grid, fetched from a server by the email stored in
 * shared preferences. onCreate picks and records the theme, wires the views, shows the progress
 * bar and calls loadFromServer. That call reads the response on the IO dispatcher, then on the
 * main thread either parses it through jsonProcess into itemMyRecipeImagesDataList and hands the
 * list to a new adapter in showResult, or offers a retry dialog. deleteMyRecipeImage sends a
 * delete request, and on success the activity finishes and starts itself again, so the list is
 * rebuilt by a fresh load instead of being edited in place.
 */
package com.melvonex.indianrecipes

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recipebook.ui.MyRecipeImagesAdapter
import app.recipebook.ui.RecipeInfo
import com.google.android.material.appbar.AppBarLayout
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

class MyRecipeImagesActivity : AppCompatActivity() {

    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var progressBar: ProgressBar
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    lateinit var myrecipeimages: RecyclerView
    private lateinit var adapter: MyRecipeImagesAdapter
    private  lateinit var gridLayoutManager : GridLayoutManager

    /**
     * Filled only by jsonProcess and passed as the same list object to the adapter; deletions
     * never remove entries here, because a successful delete restarts the activity.
     */
    var itemMyRecipeImagesDataList = arrayListOf<RecipeInfo>()

    /**
     * 1 means the dark style is applied and 0 the light one; onCreate sets it before calling
     * setTheme.
     */
    var themeflag:Int = 0
    lateinit var email : String

    @SuppressLint("SetTextI18n")
    fun jsonProcess(data: String){
        try {
            val jsonObj = JSONObject(data)
            val recordsarray = jsonObj.get("data") as JSONArray
            for(i in 0 until recordsarray.length()-1)
            {
                val records = recordsarray.get(i) as JSONObject
                itemMyRecipeImagesDataList.add(RecipeInfo(records.get("id") as String,records.get("recipeid") as String,records.get("imageurl") as String,records.get("imagestatus") as String))
            }

        }catch(e: Exception)
        {

        }
    }

    /**
     * A malformed URL leaves url null, so the request below yields null instead of throwing.
     */
    fun loadFromServer(urlarg: String) {
        var url : URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        // The block's value is the text, null, or Unit from the catch branch, so callers can only
        // test its string form.
        val  result = lifecycleScope.async (Dispatchers.IO) {
            try {
                url?.readText()
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // A failed read turns into "null" or "kotlin.Unit", neither of which contains the
            // quoted "data" key, so any failure takes the dialog branch. Awaiting twice returns
            // the same finished value.
            if("${result.await()}".contains("\"data\"")){
                progressBar.visibility = View.GONE
                jsonProcess("${result.await()}")
                showResult()
            }else{
                val alertDialogBuilder = AlertDialog.Builder(this@MyRecipeImagesActivity)
                alertDialogBuilder.setMessage(getString(R.string.connection_error))
                // Retry finishes this instance and launches a new one, so onCreate reruns the
                // theme setup and the fetch from scratch.
                alertDialogBuilder.setPositiveButton(getString(R.string.retry)) { dialog, which -> run {
                    finish()
                    val intent = Intent(this@MyRecipeImagesActivity, MyRecipeImagesActivity::class.java)
                    startActivity(intent)
                }
                }
                alertDialogBuilder.show()
            }
        }
    }

    /**
     * Follows the same pattern as loadFromServer, but success is judged by the substring "success"
     * anywhere in the response.
     */
    fun deleteFromServer(urlarg: String) {
        var url : URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        val  result = lifecycleScope.async (Dispatchers.IO) {
            try {
                url?.readText()
            } catch (e: IOException) {
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            if("${result.await()}".contains("success")){
                progressBar.visibility = View.GONE
                // The restart is how the grid drops the deleted image, since the list is never
                // edited in place.
                finish()
                val intent = Intent(this@MyRecipeImagesActivity, MyRecipeImagesActivity::class.java)
                startActivity(intent)
            }else{
                progressBar.visibility = View.GONE
                Toast.makeText(this@MyRecipeImagesActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun deleteMyRecipeImage(id : String){
        // Stays visible until deleteFromServer's main-thread block hides it on either outcome.
        progressBar.visibility = View.VISIBLE
        deleteFromServer("https://appserver.example/recipevideos/imagedelete.php?usermail="+URLEncoder.encode(email, "UTF-8")+"&id="+URLEncoder.encode(id, "UTF-8"))
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        val sharedPref = getSharedPreferences(
            "pref", Context.MODE_PRIVATE)
        val selection = sharedPref.getInt("theme_selection", 0)
        sharedPref.getInt("premiumuser", 0)

        email = sharedPref.getString("email","").toString()

        // The chosen style id is written under "theme" with commit, which writes synchronously
        // before the theme is applied.
        var editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
        // 0 follows the system night mode, 1 is light, 2 is dark
        val themeselect :Int = when (selection) {
            1 -> {
                themeflag = 0
                editor.putInt("theme",R.style.AppTheme)
                editor.commit()
                themeflag

            }
            2 -> {
                themeflag = 1
                editor.putInt("theme",R.style.DarkTheme)
                editor.commit()
                themeflag
            }
            0 -> {
                when (resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        themeflag = 1
                        editor.putInt("theme",R.style.DarkTheme)
                        editor.commit()
                        themeflag
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        themeflag = 0
                        editor.putInt("theme",R.style.AppTheme)
                        editor.commit()
                        themeflag
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        themeflag = 0
                        editor.putInt("theme",R.style.AppTheme)
                        editor.commit()
                        themeflag
                    }
                    else -> themeflag
                }
            }
            else -> themeflag
        }

        // Every branch returns themeflag after setting it, so this assignment keeps the value the
        // branches chose.
        themeflag = themeselect
        if(themeflag==1)
            setTheme(R.style.DarkTheme)
        else
            setTheme(R.style.AppTheme)

        // setTheme has to come before setContentView so the inflated views use the chosen style.
        setContentView(R.layout.activity_my_recipe_images)

        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = getString(R.string.myrecipeimages)

        tv1 = findViewById(R.id.tv1)
        tv2 = findViewById(R.id.tv2)

        myrecipeimages = findViewById(R.id.myrecipeimages)
        // The span count comes from an integer resource, so it can differ by screen size through
        // resource qualifiers.
        gridLayoutManager = GridLayoutManager(this, resources.getInteger(R.integer.grid_screen_size_finder))
        myrecipeimages.layoutManager = gridLayoutManager

        progressBar.visibility = View.VISIBLE
        // The email is URL-encoded so characters such as @ or + reach the server intact.
        loadFromServer("https://appserver.example/recipevideos/recipeimages2.php?usermail="+URLEncoder.encode(email, "UTF-8"))

        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try{
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "MyRecipeImagesActivity")
            firebaseAnalytics.logEvent(getString(R.string.appname)+"_MyRecipe_Images_Activity", bundle)
        }
        catch (e: Exception){}
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button, and the item is still passed to
            // the superclass.
            android.R.id.home->
                onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showResult(){
        if(itemMyRecipeImagesDataList.size>0){
            tv1.visibility = View.GONE
            tv2.visibility = View.GONE
        }else{
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
        }
        adapter = MyRecipeImagesAdapter(this,this,itemMyRecipeImagesDataList)
        myrecipeimages.adapter = adapter

    }
}
