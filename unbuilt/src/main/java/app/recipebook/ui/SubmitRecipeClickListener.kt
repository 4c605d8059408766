/*
 * Handles the submit tap on AddMyRecipeActivity. It reads the form fields and turns line breaks in
 * directions and ingredients into <br>. When every required field is filled, it builds a URL with
 * the values as query parameters and hands it to the activity's sendRecipeRequest. The URL targets
 * updaterecipe.php when the activity has a recipeId and addrecipe.php otherwise. Email, display
 * name, photo URL and language come in through the constructor; everything else is read from the
 * activity when the tap happens.
 */
package app.recipebook.ui

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.melvonex.indianrecipes.AddMyRecipeActivity
import com.melvonex.indianrecipes.R
import java.util.regex.Pattern

class SubmitRecipeClickListener(private val activity: AddMyRecipeActivity, private val email: String, private val displayName: String, private val photoUrl: String , private val language: String) : View.OnClickListener {
    override fun onClick(v: View) {

        val newLine = "\n"
        val newLinePattern = Pattern.compile(newLine)

        val replaceNewLine = "<br>"

        // Only \n is replaced, so "salt\npepper" becomes "salt<br>pepper", while a \r\n pair
        // becomes \r<br>.
        val directions = newLinePattern.matcher(activity.edirections.text.toString()).replaceAll(replaceNewLine)
        val ingredients = newLinePattern.matcher(activity.eingredients.text.toString()).replaceAll(replaceNewLine)

        // Each required field only has to be non-empty, so text made only of whitespace counts as
        // filled. Calories and tags are not checked and may be sent empty.
        if(directions.isNotEmpty() && ingredients.isNotEmpty() && activity.erecipename.text.toString().isNotEmpty() && activity.eservings.text.toString().isNotEmpty() &&
            activity.eduration.text.toString().isNotEmpty() && activity.eingredients.text.toString().isNotEmpty() && activity.edirections.text.toString().isNotEmpty()) {

            // The button is made unclickable before the request goes out, and nothing in this
            // method makes it clickable again.
            activity.create.isClickable = false

            if (activity.recipeId != "") {
                // When editing, the legacy placeholder image is replaced by whatever the URL field
                // holds, even if that field is empty.
                if(activity.imageUrl == "https://legacy.cookbook.example/images/noimage.jpg")
                    activity.imageUrl=activity.eurl.text.toString()
                // Uri.Builder percent-encodes each appended value, so <br> tags, spaces and
                // ampersands in the text reach the server as literal characters.
                val uri = Uri.parse(activity.contentServer + activity.getString(R.string.app_folder) + "/commoncodes/updaterecipe.php").buildUpon()
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("id", activity.recipeId)
                    .appendQueryParameter("recipename", activity.erecipename.text.toString())
                    .appendQueryParameter("imageurl", activity.imageUrl)
                    .appendQueryParameter("servings", activity.eservings.text.toString())
                    .appendQueryParameter("duration", activity.eduration.text.toString())
                    .appendQueryParameter("ingredients", ingredients)
                    .appendQueryParameter("directions", directions)
                    .appendQueryParameter("categories", activity.englishtags.text.toString())
                    .appendQueryParameter("calories", activity.calories.text.toString())
                    .appendQueryParameter("nutritionalfacts", activity.nutritionalFacts)

                val mUrl = uri.build().toString()

                activity.sendRecipeRequest(mUrl)
            } else {
                // For a new recipe, an empty image URL is filled from the URL field, and an image
                // URL that is already set is kept.
                if (activity.imageUrl == "") {
                    activity.imageUrl=activity.eurl.text.toString()
                }
                // Unlike the update request, this one also sends displayname, photourl and lang,
                // and it sends no id.
                val uri = Uri.parse(activity.contentServer + activity.getString(R.string.app_folder) + "/commoncodes/addrecipe.php").buildUpon()
                    .appendQueryParameter("email", email)
                    .appendQueryParameter("displayname", displayName)
                    .appendQueryParameter("photourl", photoUrl)
                    .appendQueryParameter("recipename", activity.erecipename.text.toString())
                    .appendQueryParameter("imageurl", activity.imageUrl)
                    .appendQueryParameter("servings", activity.eservings.text.toString())
                    .appendQueryParameter("duration", activity.eduration.text.toString())
                    .appendQueryParameter("ingredients", ingredients)
                    .appendQueryParameter("directions", directions)
                    .appendQueryParameter("lang", language)
                    .appendQueryParameter("categories", activity.englishtags.text.toString())
                    .appendQueryParameter("calories", activity.calories.text.toString())
                    .appendQueryParameter("nutritionalfacts", activity.nutritionalFacts)

                val mUrl = uri.build().toString()

                activity.sendRecipeRequest(mUrl)
            }
        } else{
            // Shown when any required field is empty; no request is sent and the button stays
            // clickable.
            Toast.makeText(activity,activity.getString(R.string.mandatory_fields),Toast.LENGTH_SHORT).show()
        }
    }
}
