// The part of src/main/java/app/recipebook/ui/MenuClickListener.kt kept out of the build: action 0's premium-helper call; the password-reset branch (else) of another version's sign-in dialog, which leans on Firebase Auth internals (s3.*), messages.MessageHelper, FirebaseTaskUtil and a private UserProfileActivity.dialog1 (UserProfileActivity resets passwords inline).
import android.widget.EditText
import com.google.android.gms.common.internal.Preconditions
import com.melvonex.indianrecipes.UserProfileActivity
import adapters.MessagingHolder
import messages.MessageHelper
                com.zipoapps.premiumhelper.d_2.a_2.a().g()
            else -> {
                // Every action other than 0 to 2 lands here. object must be the email EditText and
                // data the UserProfileActivity.
                val email = (`object` as EditText).text.toString()
                val context = `data` as UserProfileActivity
                // An empty email shows a message and returns before the dialog is touched.
                if (email.isEmpty()) {
                    MessageHelper.show(context, R.string.resetpassword_emailmissing, context, 0)
                    return
                }
                // This is only a loose check: it needs an "@" and a "." anywhere, so "a.b@c"
                // passes.
                if (!email.contains("@") || !email.contains(".")) {
                    MessageHelper.show(context, R.string.resetpassword_emailinvalid, context, 0)
                    return
                }
                // The dialog is dismissed only once the email passes both checks.
                context.dialog1.dismiss()
                context.progressBar().visibility = View.VISIBLE
                val auth = context.firebaseAuth()
                Preconditions.checkNotEmpty(email)
                Preconditions.checkNotEmpty(email)
                val settings = s3.a_2(s3.a_2.a_3())
                settings.j = 1
                s3.d0_2(auth, email, settings).a(auth, auth.i, auth.k).addOnCompleteListener(FirebaseTaskUtil(context, 0))
            }
