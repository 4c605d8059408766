/*
 * Fills AddMyRecipeActivity's edit form from a server reply held in a Deferred. load first checks
 * the reply text for a "data" key. It hides the loading view either way, and if the key is missing
 * it shows a toast and stops. Otherwise it parses the data array into the activity's recipe fields
 * and turns <br> into line breaks in the ingredients and description. It then copies the fields
 * into the form views, the image and the nutrition rows. It must be called from a coroutine, and
 * because it writes to views, on the main thread.
 */
package app.recipebook.ui

import android.view.View
import android.widget.Toast
import com.melvonex.indianrecipes.AddMyRecipeActivity
import kotlinx.coroutines.Deferred
import org.json.JSONArray
import org.json.JSONObject
import java.util.regex.Pattern

class RecipeDetailsLoader(private val result: Deferred<*>, private val activity: AddMyRecipeActivity) {

    suspend fun load() {
        val firstResult = result.await()
        // This is a plain substring test on the reply text, so it only shows that "data" appears,
        // not that the JSON is valid.
        if (!firstResult.toString().contains("\"data\"", ignoreCase = false)) {
            activity.loadingView().visibility = View.GONE
            Toast.makeText(activity, activity.getString(2131952329), Toast.LENGTH_SHORT).show()
            return
        }
        activity.loadingView().visibility = View.GONE
        // Awaiting the same completed Deferred again returns the same value without suspending.
        val secondResult = result.await()
        val body = secondResult.toString()
        // Missing keys throw JSONException and non-string values throw ClassCastException; both
        // land in the catch below.
        try {
            val myJson = JSONObject(body)
            val asJsonArray = myJson["data"] as JSONArray
            val lastIndex = asJsonArray.length() - 1
            var i = 0
            // Each pass overwrites the same activity fields, so the entry read last supplies the
            // values shown.
            while (i < lastIndex) {
                val jobject = asJsonArray[i] as JSONObject
                val card_id = jobject["id"] as String
                activity.recipeName = jobject["name"] as String
                activity.imageUrl = jobject["imageurl"] as String
                activity.description = jobject["description"] as String
                activity.ingredients = jobject["ingradiants"] as String
                activity.duration = jobject["tduration"] as String
                activity.servings = jobject["servings"] as String
                activity.caloriesValue = jobject["calories"] as String
                activity.categories = jobject["categories"] as String
                activity.nutritionalFacts = jobject["nutritionalfacts"] as String
                val card_ln = jobject["ln"] as String
                i++
            }
            // This runs after the loop so only the final values are converted; nutritionalFacts
            // keeps its <br> separators for the split below.
            var pttn = Pattern.compile("<br>")
            activity.ingredients = pttn.matcher(activity.ingredients).replaceAll("\n")
            pttn = Pattern.compile("<br>")
            activity.description = pttn.matcher(activity.description).replaceAll("\n")
        } catch (e: Exception) {
            Toast.makeText(activity, activity.getString(2131952329), Toast.LENGTH_SHORT).show()
        }
        // Also runs after a parse or cast failure, after its toast, using whatever field values
        // were set before it.
        activity.erecipename.text = activity.recipeName
        // Only an exact match with the placeholder URL hides the photo. Any other value, empty
        // included, hides the eurl and or views and loads imageUrl into recipeImage.
        if (activity.imageUrl != "https://app.example/images/noimage.jpg") {
            activity.eurl.visibility = View.GONE
            activity.or.visibility = View.GONE
            activity.recipeImage().visibility = View.VISIBLE
            com.bumptech.glide.b_2.c(activity).g(activity)
                .k(activity.imageUrl)
                .D(z1.d_2().apply { b = I1.a_2(0) })
                .a(G1.h_2().b().g(q1.j_2.a))
                .B(activity.recipeImage())
        } else {
            activity.recipeImage().visibility = View.GONE
        }
        activity.eservings.text = activity.servings
        activity.eduration.text = activity.duration
        activity.eingredients.text = activity.ingredients
        activity.edirections.text = activity.description
        activity.englishtags.text = activity.categories
        // A "-" marks the calories as unknown and shows a blank.
        if (activity.caloriesValue == "-") {
            activity.calories.text = ""
        } else {
            activity.calories.text = activity.caloriesValue
        }
        // The nutritional facts hold eight values separated by <br>, "-" meaning no value.
        if (activity.nutritionalFacts == "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-") {
            activity.nutritionRow1().text = ""
            activity.nutritionRow2().text = ""
            activity.nutritionRow3().text = ""
            activity.nutritionRow4().text = ""
            activity.nutritionRow5().text = ""
            activity.nutritionRow6().text = ""
            activity.nutritionRow7().text = ""
            activity.nutritionRow8().text = ""
        } else if (activity.nutritionalFacts.contains("<br>", ignoreCase = false)) {
            val strings = activity.nutritionalFacts.split("<br>".toRegex()).toTypedArray()
            if (strings[0] == "-") {
                activity.nutritionRow1().text = ""
            } else {
                activity.nutritionRow1().text = strings[0]
            }
            if (strings[1] == "-") {
                activity.nutritionRow2().text = ""
            } else {
                activity.nutritionRow2().text = strings[1]
            }
            if (strings[2] == "-") {
                activity.nutritionRow3().text = ""
            } else {
                activity.nutritionRow3().text = strings[2]
            }
            if (strings[3] == "-") {
                activity.nutritionRow4().text = ""
            } else {
                activity.nutritionRow4().text = strings[3]
            }
            if (strings[4] == "-") {
                activity.nutritionRow5().text = ""
            } else {
                activity.nutritionRow5().text = strings[4]
            }
            if (strings[5] == "-") {
                activity.nutritionRow6().text = ""
            } else {
                activity.nutritionRow6().text = strings[5]
            }
            if (strings[6] == "-") {
                activity.nutritionRow7().text = ""
            } else {
                activity.nutritionRow7().text = strings[6]
            }
            if (strings[7] == "-") {
                activity.nutritionRow8().text = ""
            } else {
                activity.nutritionRow8().text = strings[7]
            }
        }
    }
}
