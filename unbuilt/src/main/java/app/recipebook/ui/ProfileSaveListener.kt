/*
 * Completion listener for a profile save. On success it hides the progress view, dismisses dialog1
 * and calls updateUi. On failure it picks an error message from the exception type and shows it.
 */
package app.recipebook.ui

import android.view.View
import app.recipebook.util.ToastUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.melvonex.indianrecipes.R
import com.melvonex.indianrecipes.UserProfileActivity

class ProfileSaveListener(
    val profileActivity: UserProfileActivity
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            profileActivity.progressView().visibility = View.GONE
            profileActivity.dialog1.dismiss()
            profileActivity.updateUi(profileActivity.auth().f)
        } else {
            profileActivity.progressView().visibility = View.GONE
            var strres = R.string.regist_unknown_error
            // Rethrowing lets catch order pick the message: s3.i gives error_weak_password, s3.j_2
            // gives error_invalid_email, and anything else gives the unknown error. A null
            // exception makes !! throw NullPointerException, which is caught as unknown.
            try {
                throw task.exception!!
            } catch (fbae: s3.i) {
                strres = R.string.error_weak_password
            } catch (fbie: s3.j_2) {
                strres = R.string.error_invalid_email
            } catch (fbte: Exception) {
                strres = R.string.regist_unknown_error
            }
            ToastUtils.showToast(
                profileActivity,strres,
                profileActivity, 0
            )
        }
    }
}
