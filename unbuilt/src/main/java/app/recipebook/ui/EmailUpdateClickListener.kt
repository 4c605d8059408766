/*
 * On click, takes the email from authClient and the password typed in passwordField, and refuses
 * an empty password with a toast. Otherwise it hands both to authClient.o0, with
 * TaskResultListener kind 1 handling the completion together with the progress dialog.
 */
package app.recipebook.ui

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.google.android.gms.common.internal.Preconditions
import com.melvonex.indianrecipes.UserProfileActivity

class EmailUpdateClickListener(
    val authClient: s3.p_2,
    val passwordField: EditText,
    val activity: UserProfileActivity,
    val progressDialog: androidx.appcompat.app.d_2
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // !! throws NullPointerException when authClient has no email.
        val email = authClient.email!!
        val password = passwordField.text.toString()
        // An empty password is refused with a toast, as the sign-up form refuses an empty field.
        if (password.isEmpty()) {
            Toast.makeText(activity, activity.getString(2131951842), Toast.LENGTH_SHORT).show()
            return
        }

        // checkNotEmpty throws IllegalArgumentException for an empty email; the password is
        // already known to be non-empty here.
        Preconditions.checkNotEmpty(email)
        Preconditions.checkNotEmpty(password)

        authClient.o0(
            s3.d_2(false, email, password, null, null))
            .addOnCompleteListener(TaskResultListener(
                activity, progressDialog,
                1
            ))
    }
}
