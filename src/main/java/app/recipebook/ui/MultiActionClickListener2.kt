package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref

/**
 * One listener serves three actions. The types of target and extra depend on action, and a
 * mismatched pair fails with ClassCastException at click time.
 */
class MultiActionClickListener2(
    val action: Int,   // action selector
    val target: Any,   // HomeActivity or SearchSuggestionAdapter
    val extra: Any     // extra parameter
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = target as HomeActivity
                val dialog = extra as Dialog

                // Steps back one slide. At the first slide the index stays at 0 and the dialog
                // closes instead.
                activity.userPhotoIndex -= 1
                if (activity.userPhotoIndex < 0) {
                    activity.userPhotoIndex = 0
                    dialog.dismiss()
                } else {
                    activity.showUserPhoto(activity.userPhotoIndex)
                }
            }

            1 -> {
                val activity = target as HomeActivity
                val ref = extra as Ref.ObjectRef<Dialog>

                // Steps forward one story. Past the last story the index wraps to 0, the dialog
                // closes, and the first story's url is saved as the last one seen.
                activity.kitchenStoryIndex += 1
                if (activity.kitchenStoryIndex > activity.kitchenStories.size - 1) {
                    activity.kitchenStoryIndex = 0
                    ref.element.dismiss()
                    val editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                    editor.putString("kitchenstoryseen", activity.kitchenStories[0].storyUrl)
                    // commit writes synchronously, so the seen marker is stored before the button
                    // drawable changes.
                    editor.commit()
                    activity.kitchenStoryView().setBackgroundResource(R.drawable.story_item_background_default)
                } else {
                    activity.showKitchenStory(activity.kitchenStoryIndex)
                }
            }

            2 -> {
                val adapter = target as SearchSuggestionAdapter
                val query = extra as String

                // Passing false fills the search box without submitting it, and the search is then
                // run directly.
                adapter.activity.searchSuggestionClick(query)
            }
        }
    }
}
