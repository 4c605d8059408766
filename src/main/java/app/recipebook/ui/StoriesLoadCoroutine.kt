/*
 * Turns one feed text into four story lists on HomeActivity, then sets up the home screen's four
 * story views. run() parses the text as JSON and appends entries to videoStories, kitchenStories,
 * userPhotos and userRecipes. show() reads the first entry of each of those lists, so it has
 * something to compare only after run() has filled them. Both methods swallow every exception, so
 * a bad feed or a failing view call leaves the work undone from that step on.
 */
package app.recipebook.ui

import android.content.Context
import android.view.View
import app.util.ContentUtils
import com.bumptech.glide.Glide
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * The stories feed of the home screen: run() fills the activity's four story lists from the feed
 * text (HomeActivity.jsonProcessStories), then show() loads the four story thumbnails, marks
 * stories already seen and wires their click listeners (HomeActivity.showStories).
 */
class StoriesLoadCoroutine(
    private val dataSource: String,
    private val activity: HomeActivity
) {
    /**
     * The lists are appended to, not cleared, so calling run() twice adds the entries twice.
     */
    fun run() {
        val a = activity

        // Without a "kitchenstories" key nothing is parsed.
        if (!dataSource.contains("\"kitchenstories\"")) return

        try {
            val jObjMain = JSONObject(dataSource)

            // Each of the four keys must exist and hold an array; a missing key or another type
            // throws, and the catch drops the rest of the parse.
            val videofeed = jObjMain["videofeed"] as JSONArray
            val kitchenstories = jObjMain["kitchenstories"] as JSONArray
            val userphotos = jObjMain["userphotos"] as JSONArray
            val userrecipes = jObjMain["userrecipes"] as JSONArray

            // The last entry of each feed array is skipped.
            for (t in 0..videofeed.length() - 2) {
                val jObj = videofeed[t] as JSONObject
                val storyurl = jObj["storyurl"] as String
                val storyimgurl = jObj["storyimgurl"] as String
                val storytitle = jObj["storytitle"] as String
                val storydesc = jObj["storydesc"] as String
                val auther = jObj["auther"] as String
                val autherimg = jObj["autherimg"] as String
                // A field that is absent or not a string throws here, and the lists and items
                // added before it stay in place.
                a.videoStories.add(StoryItem(storyurl, storyimgurl, storytitle, storydesc, auther, autherimg))
            }

            for (t in 0..kitchenstories.length() - 2) {
                val jObj = kitchenstories[t] as JSONObject
                val storyurl = jObj["storyurl"] as String
                val storyimgurl = jObj["storyimgurl"] as String
                val storytitle = jObj["storytitle"] as String
                val storydesc = jObj["storydesc"] as String
                val auther = jObj["auther"] as String
                val autherimg = jObj["autherimg"] as String
                a.kitchenStories.add(StoryItem(storyurl, storyimgurl, storytitle, storydesc, auther, autherimg))
            }

            for (t in 0..userphotos.length() - 2) {
                val jObj = userphotos[t] as JSONObject
                val recipeid = jObj["recipeid"] as String
                val imageurl = jObj["imageurl"] as String
                val username = jObj["username"] as String
                val userphoto = jObj["userphoto"] as String

                a.userPhotos.add(UserPhoto().apply {
                    recipeId = recipeid
                    imageUrl = imageurl
                    userName = username
                    userPhoto = userphoto
                })
            }

            for (t in 0..userrecipes.length() - 2) {
                val jObj = userrecipes[t] as JSONObject
                val id = jObj["id"] as String
                val name = jObj["name"] as String
                val username = jObj["username"] as String
                val photourl = jObj["photourl"] as String
                val imageurl = jObj["imageurl"] as String

                // Feed fields are mapped onto other names: name becomes title, username becomes
                // author and photourl is stored in description.
                a.userRecipes.add(RecipeEntry().apply {
                    this.id = id
                    imageUrl = imageurl
                    title = name
                    description = photourl
                    author = username
                })
            }
        } catch (ignored: Exception) {
        }
    }

    fun show() {
        val a = activity
        try {
            val uid = a.getString(R.string.user_storage_id)
            val pattern = Pattern.compile("%20")
            // Every "%20" is removed from the stored id, so "ab%20cd" becomes "abcd", which then
            // starts each thumbnail file name.
            val user = pattern.matcher(uid).replaceAll("")

            // Files 1 to 4 go to the kitchen, video, user photo and user recipe views, in that
            // order.
            Glide.with(a).load(ContentUtils.getStorageBaseUrl() + "images/stories/" + user + "1.webp").centerCrop().into(a.kitchenStoryView())
            Glide.with(a).load(ContentUtils.getStorageBaseUrl() + "images/stories/" + user + "2.webp").centerCrop().into(a.videoStoryView())
            Glide.with(a).load(ContentUtils.getStorageBaseUrl() + "images/stories/" + user + "3.webp").centerCrop().into(a.userPhotoView())
            Glide.with(a).load(ContentUtils.getStorageBaseUrl() + "images/stories/" + user + "4.webp").centerCrop().into(a.userRecipeView())

            val sp = a.getSharedPreferences("pref", Context.MODE_PRIVATE)
            val kitchenSeen = sp.getString("kitchenstoryseen", "").toString()
            val videoSeen = sp.getString("videofeedseen", "").toString()
            val userPhotoSeen = sp.getString("userphotosseen", "").toString()
            val userRecipeSeen = sp.getString("recipestoryseen", "").toString()

            // A view gets the default background only when its saved value equals the first entry
            // of its list; an empty list makes the [0] lookup throw, and the catch then skips the
            // remaining checks, listeners and visibility changes.
            if (kitchenSeen == a.kitchenStories[0].storyUrl) a.kitchenStoryView().setBackgroundResource(R.drawable.story_item_background_default)
            if (videoSeen == a.videoStories[0].storyUrl) a.videoStoryView().setBackgroundResource(R.drawable.story_item_background_default)
            if (userPhotoSeen == a.userPhotos[0].imageUrl) a.userPhotoView().setBackgroundResource(R.drawable.story_item_background_default)
            if (userRecipeSeen == a.userRecipes[0].id) a.userRecipeView().setBackgroundResource(R.drawable.story_item_background_default)

            // The views are made visible here only after all four listeners have been set.
            a.kitchenStoryView().setOnClickListener(HomeToolbarClickListener(a, 0))
            a.videoStoryView().setOnClickListener(VideoFeedClickListener(a, 3))
            a.userPhotoView().setOnClickListener(HomeCardClickListener(a, 0))
            a.userRecipeView().setOnClickListener(HomeClickListener(a, 0))

            a.kitchenStoryView().visibility = View.VISIBLE
            a.videoStoryView().visibility = View.VISIBLE
            a.userPhotoView().visibility = View.VISIBLE
            a.userRecipeView().visibility = View.VISIBLE
        } catch (ignored: Exception) {
        }
    }
}
