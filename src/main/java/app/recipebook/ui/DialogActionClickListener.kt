package app.recipebook.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R

/**
 * The photo dialog's forward arrow (MultiActionClickListener2 0 steps back): steps userPhotoIndex on
 * by step. Past the last photo the index wraps to 0, the dialog closes, and the first photo's
 * image is saved as seen ("userphotosseen", which StoriesLoadCoroutine compares).
 */
class DialogActionClickListener(
    val step: Int,
    val activity: HomeActivity,
    val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.userPhotoIndex += step
        if (activity.userPhotoIndex > activity.userPhotos.size - 1) {
            activity.userPhotoIndex = 0
            dialog.dismiss()
            val editor = activity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            editor.putString("userphotosseen", activity.userPhotos[0].imageUrl)
            editor.commit()
            activity.userPhotoView().setBackgroundResource(R.drawable.story_item_background_default)
        } else {
            activity.showUserPhoto(activity.userPhotoIndex)
        }
    }
}
