/*
 * Runs whether or not the task succeeded. It blanks the stored email, uid, photo URL and display
 * name in the activity's preferences, commits them synchronously and clears the activity's user.
 */
package app.recipebook.ui

import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.UserProfileActivity

class SignOutListener(private val activity: UserProfileActivity) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val prefs: SharedPreferences = activity.prefs
        var editor = prefs.edit()
        editor.putString("email","")
        editor.putString("uid","")
        editor.putString("photourl","")
        editor.putString("displayname","")
        editor.commit()
        activity.setUser(null)
    }
}
