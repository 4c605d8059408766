// The part of src/main/java/app/recipebook/ui/ActionClickListener4.kt kept out of the build: the favourite's interstitial call (FeedbackEffects, an ad effect) and its snackbar action (listeners.ActivityClickListener, another version's class that exists nowhere), kind 2's premium-helper call, kind 3 (another version's sign-in dialog: LoginClickListener, ProfileClickListener and the dialog_user layout exist nowhere, and UserProfileActivity signs in through its own showEmailSignIn), kind 5 (AppLovin internals) and the else branch (premium-helper RateBarDialog).
import android.app.Dialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.melvonex.indianrecipes.UserProfileActivity
import com.zipoapps.premium.relaunch.RelaunchActivity
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import effects.FeedbackEffects
import listeners.ActivityClickListener

                    FeedbackEffects.play(parent, 750)
                    snack.setAction(parent.getString(R.string.show), ActivityClickListener(parent, 4))
                com.zipoapps.premiumhelper.d_2.a_2.a()
            3 -> {
                val parent = `object` as UserProfileActivity
                // A new dialog replaces parent.dialog1 on each click. The password-reset path in
                // MenuClickListener dismisses whichever dialog is stored there.
                parent.dialog1 = Dialog(parent)
                parent.dialog1.requestWindowFeature(1)
                parent.dialog1.setContentView(R.layout.dialog_user)
                // The views are looked up only after the content view is set.
                parent.dialog1.show()
                val emailField = parent.dialog1.findViewById<View>(R.id.edit_email) as EditText
                val passwordField = parent.dialog1.findViewById<View>(R.id.edit_password) as EditText
                val loginButton = parent.dialog1.findViewById<View>(R.id.button_login) as Button
                val textViewSendEmail = parent.dialog1.findViewById<View>(R.id.text_signup) as TextView
                val textViewForgotPassword = parent.dialog1.findViewById<View>(R.id.text_forgotpassword) as TextView
                loginButton.setOnClickListener(LoginClickListener(emailField, passwordField, parent, 1))
                textViewForgotPassword.setOnClickListener(ProfileClickListener(parent, 0))
                // Action 3 falls into MenuClickListener's final branch. That branch reads the
                // email field, validates it and dismisses dialog1.
                textViewSendEmail.setOnClickListener(MenuClickListener(3, emailField, parent))
            }
            5 -> com.applovin.impl.j1_2.a(`object` as com.applovin.impl.j1_2, view)
            else -> (`object` as RateBarDialog).dismissAllowingStateLoss()
