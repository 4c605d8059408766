/*
 * Opens one of two profile screens on click, but only once a display name has been saved. Both
 * branches read displayname from the "pref" preferences and show the usernamedisp toast when it is
 * empty. Otherwise action 0 opens CommentsActivity with frompage set to community, and any other
 * action opens MyRecipeImagesActivity.
 */
package app.recipebook.ui

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.melvonex.indianrecipes.CommentsActivity
import com.melvonex.indianrecipes.MyRecipeImagesActivity
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.UserProfileActivity
import android.view.View
import android.widget.Toast

class ProfileNavClickListener(
    val userProfileActivity: UserProfileActivity,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = userProfileActivity

        when (action) {
            0 -> {
                val prefs = activity.getSharedPreferences("pref", AppCompatActivity.MODE_PRIVATE)
                // getString returns the "" default when the key is absent, so a name that was
                // never saved and an empty one both lead to the toast.
                if (prefs.getString("displayname", "") == "") {
                    Toast.makeText(activity, R.string.usernamedisp, Toast.LENGTH_SHORT).show()
                } else {
                    val expandpic = Intent(activity, CommentsActivity::class.java)
                    expandpic.putExtra("frompage", "community")
                    activity.startActivity(expandpic)
                }
            }

            else -> {
                val prefs = activity.getSharedPreferences("pref", AppCompatActivity.MODE_PRIVATE)
                if (prefs.getString("displayname", "") == "") {
                    Toast.makeText(activity, R.string.usernamedisp, Toast.LENGTH_SHORT).show()
                } else {
                    val expandpic = Intent(activity, MyRecipeImagesActivity::class.java)
                    activity.startActivity(expandpic)
                }
            }
        }
    }
}
