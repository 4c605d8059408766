/*
 * Reacts to a Firebase task ending on the user profile screen, with mode choosing the flow. Mode 0
 * follows credential sign-in: it sets the user or null and hides the progress view. Any other mode
 * handles an account task. On success it clears preferences, empties six local tables, toasts and
 * closes the task's activities. On failure it offers re-authentication when a recent login is
 * required and otherwise toasts an error.
 */
package app.recipebook.ui

import android.app.AlertDialog
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.melvonex.indianrecipes.UserProfileActivity

class AuthResultListener(
    private val activity: UserProfileActivity,
    private val mode: Int
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        when (mode) {
            0 -> {
                if (task.isSuccessful) {
                    Log.d("GoogleActivity", "signInWithCredential:success")
                    activity.setUser((activity.currentAuth()).user)
                } else {
                    Log.w("GoogleActivity", "signInWithCredential:failure", task.exception)
                    activity.setUser(null)
                }
                activity.progressView().visibility = View.GONE
            }
            else -> {
                if (task.isSuccessful) {
                    var editor = activity.getSharedPreferences(
                        "pref",
                        Context.MODE_PRIVATE

                    ).edit()
                    // clear plus commit removes every key from "pref" synchronously before the
                    // local tables are wiped.
                    editor.clear()
                    editor.commit()
                    activity.setUser(null)
                    var dbHelper = activity.db
                    // Each DELETE removes all rows but keeps the table; the database is closed
                    // only after all six have run.
                    var database: SQLiteDatabase = dbHelper.writableDatabase
                    database.execSQL("DELETE FROM recipe")
                    database.execSQL("DELETE FROM shoppinglist")
                    database.execSQL("DELETE FROM offlinestore")
                    database.execSQL("DELETE FROM kitchenstories")
                    database.execSQL("DELETE FROM searches")
                    database.execSQL("DELETE FROM crosstext")
                    database.close()
                    activity.progressView().visibility = View.GONE
                    Toast.makeText(activity, activity.getString(2131951644), Toast.LENGTH_SHORT).show()
                    // finishAffinity closes this activity and every activity below it in the task,
                    // so no screen with the removed account's data remains.
                    activity.finishAffinity()
                } else {
                    try {
                        // Rethrowing the task's exception lets the catch clauses branch on its
                        // type. If the exception is null, the !! throws a NullPointerException,
                        // which falls to the generic branch.
                        throw task.getException()!!
                    } catch (e: FirebaseAuthRecentLoginRequiredException) {
                        val alertDialogBuilder = AlertDialog.Builder(activity)
                        alertDialogBuilder.run {
                            setMessage(activity.getString(2131952308))
                            setPositiveButton(activity.getString(2131952304), DialogClickListener(activity))
                            setNegativeButton(activity.getString(2131951732), CancelListener())
                            show()
                        }
                    } catch (e: Exception) {
                        ToastUtils.showToast(activity, 2131952329, activity, 0)
                    }
                }
                // Runs after success and failure alike; only a removed account clears the user.
                activity.progressView().visibility = View.GONE
                if (task.isSuccessful) activity.setUser(null)
            }
        }
    }
}
