/*
 * Lets a signed-in user create a new recipe or edit an existing one, and sends the result to the
 * recipe server. onCreate applies the chosen theme, binds the form, builds the nutrition dialog
 * and wires the buttons. In edit mode it also starts the load chain loadFromServer → jsonProcess →
 * showResult, which fills the form. A picked gallery image is compressed and uploaded to Firebase
 * Storage in onActivityResult, and its download URL is kept in imageurl. The create button encodes
 * every field into a GET query and hands it to uploadRecipeToServer, which returns to
 * MyRecipesGridActivity when the request succeeds.
 */
package com.melvonex.indianrecipes

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class AddMyRecipeActivity : AppCompatActivity() {

    /**
     * Request code passed to startActivityForResult in showFileChooser and matched in
     * onActivityResult; only a result with this code starts an upload.
     */
    private val GALLERY_IMAGE_REQUEST = 1

    /**
     * Set only from a gallery result; because it is lateinit, reading it before any image has been
     * picked would throw.
     */
    lateinit var selectedFileUri: Uri

    lateinit var erecipename: EditText
    lateinit var eservings: EditText
    lateinit var eduration: EditText
    lateinit var eingredients: EditText
    lateinit var edirections: EditText
    lateinit var eurl: EditText
    lateinit var englishtags: EditText
    lateinit var create: Button
    lateinit var btnimg: Button
    lateinit var nametext: TextView
    lateinit var or: TextView
    lateinit var userimage: ImageView
    lateinit var recipeimg: ImageView
    lateinit var progressBar: LinearProgressIndicator
    /**
     * Recipe id taken from the launching intent. Empty means the create button adds a new recipe;
     * any other value means it updates the recipe with that id.
     */
    var rqstid = ""
    /**
     * Image URL for the recipe, filled by a finished Firebase upload or by jsonProcess in edit
     * mode. When it is still empty (add) or equals the placeholder URL (update), the create button
     * uses the URL typed into eurl instead.
     */
    var imageurl = ""
    /**
     * These fields hold the values parsed by jsonProcess until showResult copies them into the
     * form.
     */
    var ids = ""
    var nameString = ""
    var description = ""
    var ingradiants = ""
    var durationString = ""
    var servings = ""
    var caloriesstring = ""
    var categories = ""
    /**
     * Eight nutrient values joined by "<br>", with "-" for a blank one, in the order of
     * item1..item8 in the dialog (total fat through protein). This starting value doubles as the
     * "all blank" sentinel that the dialog and showResult test for. It is sent unchanged if the
     * dialog is never opened.
     */
    var nutritionalfacts = "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-"
    var ln = ""
    val FILE_NAME = "temp.jpg"
    lateinit var tdirections: TextView
    lateinit var trecipename: TextView
    lateinit var tservings: TextView
    lateinit var tduration: TextView
    lateinit var tingredients: TextView
    lateinit var toolbar: Toolbar
    val CAMERA_PERMISSIONS_REQUEST = 2
    val CAMERA_IMAGE_REQUEST = 3
    lateinit var appBar: AppBarLayout
    lateinit var calories: EditText
    lateinit var nutrifacts: Button
    lateinit var titem1: EditText
    lateinit var titem2: EditText
    lateinit var titem3: EditText
    lateinit var titem4: EditText
    lateinit var titem5: EditText
    lateinit var titem6: EditText
    lateinit var titem7: EditText
    lateinit var titem8: EditText
    /**
     * Set to 1 when onCreate picks the dark style and to 0 for the light style; setTheme reads it.
     */
    var themeflag = 0

    /**
     * Handles only the gallery pick. It decodes the chosen image, re-encodes it as JPEG at quality
     * 70 and uploads the bytes under recipeimages/. The file name is the user's uid plus a random
     * UUID, so each pick gets its own name. The progress bar stays visible until the upload chain
     * finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            selectedFileUri = data.data!!
            progressBar.visibility = View.VISIBLE
            val storage = FirebaseStorage.getInstance()
            val storageReference = storage.reference
            val curuser = FirebaseAuth.getInstance().currentUser
            // With no signed-in user this throws, and the catch below hides the progress bar and
            // shows the error toast.
            val uid = curuser!!.uid
            val fname = uid + UUID.randomUUID()
            val ref = storageReference.child("recipeimages/" + fname + ".jpg")
            try {
                val selectedImage = MediaStore.Images.Media.getBitmap(
                    this.contentResolver,
                    selectedFileUri
                )
                val byteArrayOutputStream = ByteArrayOutputStream()
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream)
                val imagedata = byteArrayOutputStream.toByteArray()
                val uploadTask = ref.putBytes(imagedata)
                // Rethrowing the upload's exception makes the chained task fail. The completion
                // listener then takes the error branch instead of asking for the download URL of a
                // file that was never stored.
                val urlTask =
                    uploadTask.continueWithTask(Continuation<UploadTask.TaskSnapshot, Task<Uri>> { task ->
                        if (!task.isSuccessful) {
                            task.exception?.let {
                                throw it
                            }
                        }
                        return@Continuation ref.downloadUrl
                    }).addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            val downloadUri = task.result
                            val url = downloadUri.toString()
                            // Kept for the create button. It takes precedence over eurl, which
                            // btnimg has already hidden, because eurl is read only while imageurl
                            // is still empty.
                            imageurl = url
                            progressBar.visibility = View.GONE
                            recipeimg.visibility = View.VISIBLE
                            Glide.with(this)
                                .load(imageurl)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .apply(
                                    RequestOptions()
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                )
                                .into(recipeimg)
                        } else {
                            progressBar.visibility = View.GONE
                            Toast.makeText(
                                this,
                                getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
            } catch (e: Exception) {
                // Reached for synchronous failures such as the bitmap decode or a missing user;
                // upload failures arrive in the listener above instead.
                progressBar.visibility = View.GONE
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBackPressed() {
        // Closes this screen and opens the recipe grid directly rather than returning through the
        // back stack.
        finish()
        val i1 = Intent(this, MyRecipesGridActivity::class.java)
        startActivity(i1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // theme handle
        val pref = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // theme_selection 0 follows the system night mode, 1 forces the light style and 2 the dark
        // style; the chosen style id is also saved under "theme". Any other value leaves themeflag
        // at 0, so the light style is applied.
        val theme = pref.getInt("theme_selection", 0)
        pref.getInt("premiumuser", 0)
        val lang = pref.getString("lang", "").toString()
        val email = pref.getString("email", "").toString()
        val displayname = pref.getString("displayname", "").toString()
        val photourl = pref.getString("photourl", "").toString()
        val sheditor = getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
        when(theme){
            0 -> {
                when(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK){
                    Configuration.UI_MODE_NIGHT_YES -> {
                        sheditor.putInt("theme",R.style.DarkTheme)
                        sheditor.commit()
                        themeflag = 1
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        sheditor.putInt("theme",R.style.AppTheme)
                        sheditor.commit()
                        themeflag = 0
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        sheditor.putInt("theme",R.style.AppTheme)
                        sheditor.commit()
                        themeflag = 0
                    }
                }
            }
            1 -> {
                sheditor.putInt("theme",R.style.AppTheme)
                sheditor.commit()
                themeflag = 0
            }
            2 -> {
                sheditor.putInt("theme",R.style.DarkTheme)
                sheditor.commit()
                themeflag = 1
            }
        }
        // setTheme has to run before setContentView; otherwise the inflated views would keep the
        // activity's default theme.
        if (themeflag == 1){
            setTheme(R.style.DarkTheme)
        }else{
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_add_my_recipe)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        erecipename = findViewById(R.id.erecipename)
        eservings = findViewById(R.id.eservings)
        eduration = findViewById(R.id.eduration)
        eingredients = findViewById(R.id.eingredients)
        edirections = findViewById(R.id.edirections)
        eurl = findViewById(R.id.eurl)
        englishtags = findViewById(R.id.englishtags)
        calories = findViewById(R.id.calories)
        trecipename = findViewById(R.id.trecipename)
        tservings = findViewById(R.id.tservings)
        tduration = findViewById(R.id.tduration)
        tingredients = findViewById(R.id.tingredients)
        tdirections = findViewById(R.id.tdirections)
        nametext = findViewById(R.id.nametext)
        or = findViewById(R.id.or)
        userimage = findViewById(R.id.userimage)
        recipeimg = findViewById(R.id.recipeimg)
        create = findViewById(R.id.create)
        btnimg = findViewById(R.id.btnimg)
        nutrifacts = findViewById(R.id.nutrifacts)
        toolbar.setTitle(getString(R.string.recipe_create))
        progressBar.visibility = View.GONE
        // Must run before loadFromServer, because showResult writes into titem1..titem8 and those
        // lateinit fields are first assigned here.
        nutritionalInfoDialogbox()
        Glide.with(getApplicationContext())
            .load(photourl)
            .circleCrop()
            .into(userimage)
        nametext.text = getString(R.string.recipe_by) + displayname
        btnimg.setOnClickListener(View.OnClickListener {
            or.visibility = View.GONE
            eurl.visibility = View.GONE
            chooseRecipeImage()
        })
        // getStringExtra gives null when no id was passed, and toString turns that into the text
        // "null", which the next check maps back to empty.
        rqstid = (intent.getStringExtra("id") as String?).toString()
        if (rqstid == "null") {
            rqstid = ""
        }
        if (rqstid != "" && rqstid != "null") {
            create.text = getString(R.string.recipe_update)
            loadFromServer("https://recipes.example/" + getString(R.string.hbrecipes2) + "/commoncodes/myrecipedetail2.php?id=" + rqstid)
            progressBar.visibility = View.VISIBLE
        }
        create.setOnClickListener(View.OnClickListener {
            val directionstext = edirections.text.toString()
            val ingredientstext = eingredients.text.toString()

            // Newlines are stored as "<br>"; jsonProcess converts them back when a recipe is
            // loaded for editing.
            val regex = "\n".toRegex()
            val directionsbr = directionstext.replace(regex, "<br>")
            val ingredientsbr = ingredientstext.replace(regex, "<br>")
            // All seven checks must pass, while calories, tags, image URL and nutrition are
            // optional. For example, a form with directions filled in but servings empty only
            // shows the fill-fields toast.
            if (!directionsbr.isEmpty() && !ingredientsbr.isEmpty() && !erecipename.text.toString().isEmpty() && !eservings.text.toString().isEmpty() && !eduration.text.toString().isEmpty() && !eingredients.text.toString().isEmpty() && !edirections.text.toString().isEmpty()) {
                // Blocks repeated taps while the request runs; uploadRecipeToServer makes the
                // button clickable again only when the request fails.
                create.isClickable = false
                if (rqstid == ""){
                    // add
                    if (imageurl == ""){
                        imageurl = eurl.text.toString()
                    }
                    // Builds a GET request whose query parameters carry the whole recipe.
                    // Uri.Builder percent-encodes each value, so spaces, "<br>" and other reserved
                    // characters reach the server intact.
                    val ur = Uri.parse("https://recipes.example/" + getString(R.string.hbrecipes2) + "/commoncodes/addrecipe.php").buildUpon()
                        .appendQueryParameter("email", email)
                        .appendQueryParameter("displayname", displayname)
                        .appendQueryParameter("photourl", photourl)
                        .appendQueryParameter("recipename", erecipename.text.toString())
                        .appendQueryParameter("imageurl", imageurl)
                        .appendQueryParameter("servings", eservings.text.toString())
                        .appendQueryParameter("duration", eduration.text.toString())
                        .appendQueryParameter("ingredients", ingredientsbr)
                        .appendQueryParameter("directions", directionsbr)
                        .appendQueryParameter("lang", lang)
                        .appendQueryParameter("categories", englishtags.text.toString())
                        .appendQueryParameter("calories", calories.text.toString())
                        .appendQueryParameter("nutritionalfacts", nutritionalfacts)
                        .build()
                    val serverRn = ur.toString()
                    uploadRecipeToServer(serverRn)
                }else{
                    // update
                    if (imageurl == "https://media.example/recipes/noimage.jpg")
                    {
                        // An existing recipe without a picture carries the placeholder URL, and
                        // only then may the typed URL replace it, so an existing image or a fresh
                        // upload is kept.
                        imageurl = eurl.text.toString()
                    }
                    // Unlike the add request, this one sends the recipe id and omits displayname,
                    // photourl and lang.
                    val ur = Uri.parse("https://recipes.example/" + getString(R.string.hbrecipes2) + "/commoncodes/updaterecipe.php").buildUpon()
                        .appendQueryParameter("email",email)
                        .appendQueryParameter("id",rqstid)
                        .appendQueryParameter("recipename", erecipename.text.toString())
                        .appendQueryParameter("imageurl", imageurl)
                        .appendQueryParameter("servings", eservings.text.toString())
                        .appendQueryParameter("duration", eduration.text.toString())
                        .appendQueryParameter("ingredients", ingredientsbr)
                        .appendQueryParameter("directions", directionsbr)
                        .appendQueryParameter("categories", englishtags.text.toString())
                        .appendQueryParameter("calories", calories.text.toString())
                        .appendQueryParameter("nutritionalfacts", nutritionalfacts)
                        .build()
                    val serverRn = ur.toString()
                    uploadRecipeToServer(serverRn)
                }
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.fill_fields),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        })
        // firebase analytics
        try {
            // Any error from analytics is swallowed, so a logging failure cannot stop the screen
            // from opening.
            val firebaseAnalytics =
                FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "AddMyRecipeActivity")
            firebaseAnalytics.logEvent(getString(R.string.appname) + "_Add_Recipes", bundle)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like back: close and reopen the grid. The call still
            // falls through to super afterwards.
            android.R.id.home -> {
                finish()
                val intent = Intent(this, MyRecipesGridActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    //Requesting permission
    private fun showFileChooser() {
        //checking the permission
        //if the permission is not given
        if (!PermissionUtils.requestPermission(
                this,
                CAMERA_PERMISSIONS_REQUEST,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        ) {
        } else {
            //setting intent type as image to select image from phone storage
            val intent = Intent()
            // Reached only when PermissionUtils.requestPermission returns true for the storage and
            // camera permissions; otherwise nothing is launched. The chooser's result returns to
            // onActivityResult with GALLERY_IMAGE_REQUEST.
            intent.type = "image/*"
            intent.action = Intent.ACTION_PICK
            startActivityForResult(
                Intent.createChooser(intent, getString(R.string.select_photo)),
                GALLERY_IMAGE_REQUEST
            )
        }
    }

    fun chooseRecipeImage() {
        // Click target of btnimg; all permission and picker handling lives in showFileChooser.
        showFileChooser()
    }

    fun jsonProcess(data: String) {
        // Expects an object with a "data" array of objects whose values are all strings. Each read
        // overwrites the shared recipe fields, so they end up holding the last item read. A
        // missing key or a non-string value throws, which lands in the catch with a toast and may
        // leave the fields partly updated.
        try {
            val rootObject = JSONObject(data)
            val dataArray = rootObject.get("data") as JSONArray
            for (i in 0 until dataArray.length() - 1) {
                val itemObject = dataArray.get(i) as JSONObject

                // fetching datas
                ids = itemObject.get("id") as String
                nameString = itemObject.get("name") as String
                imageurl = itemObject.get("imageurl") as String
                description = itemObject.get("description") as String
                ingradiants = itemObject.get("ingradiants") as String
                durationString = itemObject.get("tduration") as String
                servings = itemObject.get("servings") as String
                caloriesstring = itemObject.get("calories") as String
                categories = itemObject.get("categories") as String
                nutritionalfacts = itemObject.get("nutritionalfacts") as String
                ln = itemObject.get("ln") as String
            }
            // Reverses the create button's newline-to-"<br>" conversion so the edit boxes show one
            // line per entry. For example, "1 cup rice<br>2 cups water" becomes two lines.
            val slk = ingradiants
            val sdelimiter = "<br>".toRegex()
            ingradiants = slk.replace(sdelimiter, "\n")
            val slk1 = description
            val sdelimiter1 = "<br>".toRegex()
            description = slk1.replace(sdelimiter1, "\n")
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }
    fun loadFromServer(urlarg:String) {
        var url :URL?
        try {
            // A malformed URL leaves url null, so readText is skipped and the result becomes null
            // as well.
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
            url = null
        }
        // Runs the blocking GET on the IO dispatcher, and any IOException simply yields null. Both
        // coroutines belong to lifecycleScope and are cancelled when the activity is destroyed.
        val deffered = lifecycleScope.async (Dispatchers.IO) {
            var repo:String? = null
            try {
                repo = url?.readText()
            }catch (io:IOException){}
            return@async repo
        }

        lifecycleScope.launch(Dispatchers.Main){
            // toString turns a null body into the text "null". That text lacks the "data" key, so
            // it ends in the error toast. Any body containing "\"data\"" goes to jsonProcess and
            // then showResult, in that order.
            val result = deffered.await().toString()
            if (result.contains("\"data\"")) {
                progressBar.visibility = View.GONE
                jsonProcess(result)
                showResult()
            } else {
                progressBar.visibility = View.GONE
                Toast.makeText(
                    this@AddMyRecipeActivity,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    fun nutritionalInfoDialogbox(){
        // dialog box
        val nutridialog = Dialog(this)
        nutridialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        nutridialog.setContentView(R.layout.dialogbox_nutri_info2)

        // setting fixed texts
        val nutdialohead = nutridialog.findViewById<View>(R.id.nutdialoghead) as TextView
        nutdialohead.text = getString(R.string.nutrifacts)
        val window = nutridialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val item1 = nutridialog.findViewById(R.id.item1) as TextView
        item1.text = getString(R.string.totalfat)
        val item2 = nutridialog.findViewById(R.id.item2) as TextView
        item2.text = getString(R.string.saturatedfat)
        val item3 = nutridialog.findViewById(R.id.item3) as TextView
        item3.text = getString(R.string.cholesterol)
        val item4 = nutridialog.findViewById(R.id.item4) as TextView
        item4.text = getString(R.string.sodium)
        val item5 = nutridialog.findViewById(R.id.item5) as TextView
        item5.text = getString(R.string.totalcarbo)
        val item6 = nutridialog.findViewById(R.id.item6) as TextView
        item6.text = getString(R.string.dietaryfiber)
        val item7 = nutridialog.findViewById(R.id.item7) as TextView
        item7.text = getString(R.string.sugars)
        val item8 = nutridialog.findViewById(R.id.item8) as TextView
        item8.text = getString(R.string.protein)

        // setting editable texts
        titem1 = nutridialog.findViewById(R.id.titem1) as EditText
        titem2 = nutridialog.findViewById(R.id.titem2) as EditText
        titem3 = nutridialog.findViewById(R.id.titem3) as EditText
        titem4 = nutridialog.findViewById(R.id.titem4) as EditText
        titem5 = nutridialog.findViewById(R.id.titem5) as EditText
        titem6 = nutridialog.findViewById(R.id.titem6) as EditText
        titem7 = nutridialog.findViewById(R.id.titem7) as EditText
        titem8 = nutridialog.findViewById(R.id.titem8) as EditText

        nutrifacts.setOnClickListener {
            try {
                // On every tap the boxes are refilled from nutritionalfacts, so values saved when
                // the dialog last closed come back, with each "-" shown as an empty box.
                if (nutritionalfacts == "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-") {
                    titem1.setText("")
                    titem2.setText("")
                    titem3.setText("")
                    titem4.setText("")
                    titem5.setText("")
                    titem6.setText("")
                    titem7.setText("")
                    titem8.setText("")
                } else if (nutritionalfacts.contains("<br>")) {
                    // Indexes 0 to 7 assume eight parts. A shorter value throws, the empty catch
                    // below swallows it, and the dialog then does not open.
                    val values = nutritionalfacts.split("<br>").toTypedArray()
                    if (values[0] == "-") {
                        titem1.setText("")
                    } else {
                        titem1.setText(values[0])
                    }
                    if (values[1] == "-") {
                        titem2.setText("")
                    } else {
                        titem2.setText(values[1])
                    }
                    if (values[2] == "-") {
                        titem3.setText("")
                    } else {
                        titem3.setText(values[2])
                    }
                    if (values[3] == "-") {
                        titem4.setText("")
                    } else {
                        titem4.setText(values[3])
                    }
                    if (values[4] == "-") {
                        titem5.setText("")
                    } else {
                        titem5.setText(values[4])
                    }
                    if (values[5] == "-") {
                        titem6.setText("")
                    } else {
                        titem6.setText(values[5])
                    }
                    if (values[6] == "-") {
                        titem7.setText("")
                    } else {
                        titem7.setText(values[6])
                    }
                    if (values[7] == "-") {
                        titem8.setText("")
                    } else {
                        titem8.setText(values[7])
                    }
                }
                nutridialog.show()
                // Each time the dialog closes, by any means, nutritionalfacts is rebuilt from the
                // boxes, with blanks written as "-". For example, total fat "10g" and protein "5g"
                // with the rest blank gives "10g<br>-<br>-<br>-<br>-<br>-<br>-<br>5g". Because the
                // listener is set again on every tap, only the latest one is active.
                nutridialog.setOnDismissListener {
                    if (titem1.text.isNotEmpty()) {
                        nutritionalfacts = titem1.text.toString()
                    }else{
                        nutritionalfacts = "-"
                    }
                    if (titem2.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem2.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem3.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem3.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem4.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem4.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem5.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem5.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem6.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem6.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem7.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem7.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                    if (titem8.text.isNotEmpty()) {
                        nutritionalfacts =
                            "$nutritionalfacts<br>${titem8.text.toString()}"
                    }else{
                        nutritionalfacts =
                            "$nutritionalfacts<br>-"
                    }
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }
    fun showResult() {
        // Copies the fields parsed by jsonProcess into the form. It relies on
        // nutritionalInfoDialogbox having already assigned titem1..titem8.
        erecipename.setText(nameString)
        // The placeholder URL means the recipe has no picture, so the image is hidden and the URL
        // box stays available. Any other URL is shown and the typed-URL option is hidden.
        if (imageurl == "https://media.example/recipes/noimage.jpg") {
            recipeimg.visibility = View.GONE
        } else {
            eurl.visibility = View.GONE
            or.visibility = View.GONE
            recipeimg.visibility = View.VISIBLE
            Glide.with(this@AddMyRecipeActivity)
                .load(imageurl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(recipeimg)
        }
        eservings.setText(servings)
        eduration.setText(durationString)
        eingredients.setText(ingradiants)
        edirections.setText(description)
        englishtags.setText(categories)
        // The server sends "-" for missing calories; it is shown as an empty box.
        if (caloriesstring == "-") {
            calories.setText("")
        } else {
            calories.setText(caloriesstring)
        }


        // display nutritional value
        if (nutritionalfacts == "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-") {
            titem1.setText("")
            titem2.setText("")
            titem3.setText("")
            titem4.setText("")
            titem5.setText("")
            titem6.setText("")
            titem7.setText("")
            titem8.setText("")
        } else if (nutritionalfacts.contains("<br>")) {
            // Same decoding as the nutrifacts button. It fills the dialog's boxes so they show the
            // stored values the first time the dialog opens, and it expects eight parts.
            val values = nutritionalfacts.split("<br>").toTypedArray()
            if (values[0] == "-") {
                titem1.setText("")
            } else {
                titem1.setText(values[0])
            }
            if (values[1] == "-") {
                titem2.setText("")
            } else {
                titem2.setText(values[1])
            }
            if (values[2] == "-") {
                titem3.setText("")
            } else {
                titem3.setText(values[2])
            }
            if (values[3] == "-") {
                titem4.setText("")
            } else {
                titem4.setText(values[3])
            }
            if (values[4] == "-") {
                titem5.setText("")
            } else {
                titem5.setText(values[4])
            }
            if (values[5] == "-") {
                titem6.setText("")
            } else {
                titem6.setText(values[5])
            }
            if (values[6] == "-") {
                titem7.setText("")
            } else {
                titem7.setText(values[6])
            }
            if (values[7] == "-") {
                titem8.setText("")
            } else {
                titem8.setText(values[7])
            }
        }
    }
    fun uploadRecipeToServer(urlarg:String) {
        // Sends the add or update request. URL parsing, IO and null handling follow
        // loadFromServer; the only success test is whether the body contains "done".
        var url :URL?
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
            url = null
        }
        val deffered = lifecycleScope.async (Dispatchers.IO) {
            var repo:String? = null
            try {
                repo = url?.readText()
            }catch (io:IOException){}
            return@async repo
        }
        lifecycleScope.launch(Dispatchers.Main){
            val result = deffered.await().toString()
            // Add and update both show recipe_added on success, then close this screen and open
            // the grid.
            if (result.contains("done")) {
                Toast.makeText(
                    this@AddMyRecipeActivity, getString(R.string.recipe_added),
                    Toast.LENGTH_LONG
                )
                    .show()
                finish()
                val i1 = Intent(this@AddMyRecipeActivity, MyRecipesGridActivity::class.java)
                startActivity(i1)
            } else {
                // Restores the button that the create handler disabled, so the user can retry
                // after any failure, including an unreachable server or an empty reply.
                create.isClickable = true
                Toast.makeText(this@AddMyRecipeActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
