package app.recipebook.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.dalnetra.library.CommentsActivity
import com.dalnetra.library.MyRecipeImagesActivity
import com.dalnetra.library.R
import com.dalnetra.library.UserProfileActivity
import messages.ToastUtils
import android.view.View

/**
 * Action 0 opens comments, and any other value opens the user's recipe images. Both require a
 * display name.
 */
class ProfileNavClickListener(
    val userProfileActivity: UserProfileActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = userProfileActivity

        when (action) {
            0 -> {
                val prefs = activity.getSharedPreferences("pref", AppCompatActivity.MODE_PRIVATE)
                // A missing display name and an empty one both read as "". Either case shows the
                // toast and opens nothing.
                if (prefs.getString("displayname", "") == "") {
                    ToastUtils.show(activity, R.string.usernamedisp, activity, 0)
                } else {
                    val expandpic = Intent(activity, CommentsActivity::class.java)
                    expandpic.putExtra("frompage", "community")
                    activity.startActivity(expandpic)
                }
            }

            else -> {
                val prefs = activity.getSharedPreferences("pref", AppCompatActivity.MODE_PRIVATE)
                if (prefs.getString("displayname", "") == "") {
                    ToastUtils.show(activity, R.string.usernamedisp, activity, 0)
                } else {
                    val expandpic = Intent(activity, MyRecipeImagesActivity::class.java)
                    activity.startActivity(expandpic)
                }
            }
        }
    }
}
