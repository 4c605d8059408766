/*
 * Each time the feed is opened, this builds a new full-screen dialog, stores its view handles on
 * the HomeActivity and shows the story at the activity's current videoStoryIndex, so a reopened
 * feed resumes where it was left. The dialog sits in a Ref.ObjectRef that the forward-arrow
 * lambda, ActionClickListener2 and RecipeClickListener all receive. Both arrows change the same
 * index on the activity. Every listener is attached before show().
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref

/**
 * Opens the video feed in the full-screen story dialog, stepped by videoStoryIndex. kind goes on to
 * ActionClickListener2, the back arrow, whose branches 0 and 1 serve other screens; the home
 * screen passes 3. Past the last video the forward arrow closes the dialog and saves the first
 * video as seen ("videofeedseen", which StoriesLoadCoroutine compares).
 */
class VideoFeedClickListener(
    val activity: HomeActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val a = activity
        val d = Ref.ObjectRef<Dialog>()
        // A themeSelection of 1 picks the black full-screen theme; any other value picks the light
        // one.
        if (a.themeSelection == 1) {
            d.element = Dialog(a, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        } else {
            d.element = Dialog(a, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        }
        d.element.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.element.setContentView(R.layout.list_singleimagealert)
        // These handles overwrite the activity's fields on every open, so they always point at the
        // newest dialog's views.
        a.imagecloseImageview = d.element.findViewById<View?>(R.id.image_close_fourimage) as ImageView
        a.headerTextview = d.element.findViewById<View?>(R.id.header_fourimage) as TextView
        a.pictureImageview = d.element.findViewById<View?>(R.id.picture_fourimage) as ImageView
        a.viewleft = d.element.findViewById(R.id.coverleft_fourimage)
        a.viewright = d.element.findViewById(R.id.coverright_fourimage)
        a.videotitleTextview = d.element.findViewById<View?>(R.id.videotitle_fourimage) as TextView
        a.watchnowButton = d.element.findViewById<View?>(R.id.watchnow_fourimage) as Button
        a.closebuttonImageview = d.element.findViewById<View?>(R.id.closebutton_fourimage) as ImageView
        a.titleView().setText(a.getString(R.string.videos))
        a.viewleft.setOnClickListener(ActionClickListener2(a, d, kind))
        a.viewright.setOnClickListener {
            a.videoStoryIndex += 1
            // The index wraps once it passes the end. With three videos, index 2 steps to 3, which
            // exceeds 2, so the index resets to 0 and the feed closes.
            if (a.videoStoryIndex > a.videoStories.size - 1) {
                a.videoStoryIndex = 0
                d.element.dismiss()
                val editor = a.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                editor.putString("videofeedseen", a.videoStories[0].storyUrl)
                // commit() writes synchronously, so the seen marker is saved before the story
                // item's background is reset below.
                editor.commit()
                a.videoStoryView().setBackgroundResource(R.drawable.story_item_background_default)
            } else {
                a.showVideoStory(a.videoStoryIndex)
            }
        }
        // The first story shown is the one at the current index, which is not always 0.
        a.showVideoStory(a.videoStoryIndex)
        a.closebuttonImageview.setOnClickListener(RecipeClickListener(d, 2))
        d.element.show()
    }
}
