/*
 * Runs the account screen of the recipe app: it picks a light or dark theme, shows the signed-in
 * or signed-out layout, and lets the user sign in with Google or with email and password, sign up,
 * reset a password, verify an email, sign out or delete the account. Every auth path ends in
 * updateUI, which shows the profile or the sign-in buttons and mirrors email, uid, photo URL and
 * display name into the "pref" SharedPreferences. Other handlers treat an empty "displayname"
 * there as signed out. A non-premium user also gets a native ad, and deleting with data removal
 * calls a server endpoint and wipes local prefs and the RecipeDatabase tables.
 */
package com.melvonex.indianrecipes

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope

import app.recipebook.ui.RecipeDatabase

import com.bumptech.glide.Glide
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.SignInButton
import com.google.android.gms.common.api.ApiException
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Screen state lives in these fields and in the shared "pref" file, which several handlers read
 * and write. So the order of prefs writes, and whether a callback runs before or after updateUI,
 * decides what the next screen sees.
 */
class UserProfileActivity : AppCompatActivity() {
    /**
     * Assigned only when showEmailSignIn runs, so signInWithEmail, which dismisses it, must only
     * be reached from that dialog.
     */
    private lateinit var dialog1: Dialog
    /**
     * Assigned only in showEmailSignUp and dismissed by createAccount after the profile update
     * succeeds.
     */
    private lateinit var dialog2: Dialog
    /**
     * 1 means the dark theme is applied, 0 means the light theme; set in onCreate before setTheme.
     */
    var themeflag = 0
    /**
     * Set by the delete dialog before deleteUser runs: 0 removes only the auth account, 1 also
     * removes server data, prefs and local tables.
     */
    var datadelete = 0
    lateinit var appBar: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var profileback: ImageView
    lateinit var verifyemaillin: LinearLayout
    lateinit var profilerel: RelativeLayout
    lateinit var signedincontent: RelativeLayout
    lateinit var progressBar: LinearProgressIndicator
    lateinit var prefs: SharedPreferences
    lateinit var db: RecipeDatabase
    /**
     * Not set in onCreate; it gets a value only in updateUI for a signed-in user or in signOut, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var uid: String
    lateinit var auth: FirebaseAuth
    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var google_icon: ImageView
    lateinit var cloudimg: ImageView
    lateinit var sign_out_button: Button
    lateinit var sign_in_button: SignInButton
    lateinit var emailSignin: Button
    lateinit var verifyEmailButton: Button
    lateinit var uploadrecipe: ImageView
    lateinit var communitybtn: ImageView
    lateinit var recipeimages: ImageView
    lateinit var termsnprivacy: TextView
    lateinit var title_text: TextView
    lateinit var deleteAccount: TextView
    lateinit var cloudtxt: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //theme selection
        prefs = getSharedPreferences("pref", MODE_PRIVATE)
        // theme_selection is 0 for follow-system, 1 for light, 2 for dark; any other value matches
        // no branch and leaves themeflag at 0.
        val themeselection = prefs.getInt("theme_selection", 0)
        val premiumuser = prefs.getInt("premiumuser", 0)
        val themeshare = getSharedPreferences("pref", MODE_PRIVATE)
        val themeeditor = themeshare.edit()
        // Each branch stores the chosen style under "theme" with a synchronous commit, but this
        // screen applies its theme from themeflag below.
        when (themeselection) {
            1 -> {
                themeeditor.putInt("theme", R.style.AppTheme)
                themeeditor.commit()
                themeflag = 0
            }
            2 -> {
                themeeditor.putInt("theme", R.style.DarkTheme)
                themeeditor.commit()
                themeflag = 1
            }
            // Follow-system mode: the night bits of uiMode pick the style, and an undefined night
            // mode falls back to the light theme.
            0 -> {
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        themeeditor.putInt("theme", R.style.DarkTheme)
                        themeeditor.commit()
                        themeflag = 1
                    }
                    Configuration.UI_MODE_NIGHT_NO -> {
                        themeeditor.putInt("theme", R.style.AppTheme)
                        themeeditor.commit()
                        themeflag = 0
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        themeeditor.putInt("theme", R.style.AppTheme)
                        themeeditor.commit()
                        themeflag = 0
                    }
                }
            }
        }
        // setTheme must run before setContentView, or the inflated views keep the manifest theme.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_user_profile)
        appBar = findViewById(R.id.appBar)
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.title = getString(R.string.account)
        //Main Layouts
        sign_out_button = findViewById(R.id.sign_out_button)
        sign_in_button = findViewById(R.id.sign_in_button)
        emailSignin = findViewById(R.id.emailSignin)
        verifyEmailButton = findViewById(R.id.verifyEmailButton)
        uploadrecipe = findViewById(R.id.uploadrecipe)
        communitybtn = findViewById(R.id.communitybtn)
        recipeimages = findViewById(R.id.recipeimages)
        profileback = findViewById(R.id.profileback)

        //Account Texts Layouts
        google_icon = findViewById(R.id.google_icon)
        cloudimg = findViewById(R.id.cloudimg)
        title_text = findViewById(R.id.title_text)
        termsnprivacy = findViewById(R.id.termsnprivacy)
        cloudtxt = findViewById(R.id.cloudtxt)
        deleteAccount = findViewById(R.id.deleteAccount)
        //Relative Layouts
        profilerel = findViewById(R.id.profilerel)
        signedincontent = findViewById(R.id.signedincontent)
        verifyemaillin = findViewById(R.id.verifyemaillin)
        db = RecipeDatabase(this)
        // The legacy HTML mode turns the anchors into clickable spans, and LinkMovementMethod is
        // what makes them open when tapped.
        termsnprivacy.text = HtmlCompat.fromHtml(
            "Read our <a href='http://www.legal-pages.example/terms.php'>Terms of Service</a> and <a href='http://www.legal-pages.example/privacy.php'>Privacy Policy</a>", HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        termsnprivacy.movementMethod = LinkMovementMethod.getInstance()
        Glide.with(applicationContext).load("https://cdn-assets.example/images/chefback.webp")
            .centerCrop().into(profileback)
        Glide.with(applicationContext).load("https://cdn-assets.example/images/icrecipefood.webp")
            .centerCrop().into(uploadrecipe)
        Glide.with(applicationContext).load("https://cdn-assets.example/images/icrecipename.webp")
            .centerCrop().into(recipeimages)
        Glide.with(applicationContext).load("https://cdn-assets.example/images/chefcommunity.webp")
            .centerCrop().into(communitybtn)
        // These three buttons gate on the "displayname" pref rather than on auth.currentUser, so
        // they work only after updateUI has stored a non-empty name; a missing key reads as "" and
        // shows the sign-in toast.
        uploadrecipe.setOnClickListener {
            val prefs = getSharedPreferences("pref", MODE_PRIVATE)
            val displayname = prefs.getString("displayname", "")
            if (displayname == "") {
                Toast.makeText(this@UserProfileActivity, getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show()
            } else {
                val i = Intent(this@UserProfileActivity, MyRecipesGridActivity::class.java)
                startActivity(i)
            }
        }
        communitybtn.setOnClickListener {
            val prefs = getSharedPreferences("pref", MODE_PRIVATE)
            val displayname = prefs.getString("displayname", "")
            if (displayname == "") {
                Toast.makeText(this@UserProfileActivity, getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show()
            } else {
                val i = Intent(this@UserProfileActivity, CommentsActivity::class.java)
                i.putExtra("frompage", "community")
                startActivity(i)
            }
        }
        recipeimages.setOnClickListener {
            val prefs = getSharedPreferences("pref", MODE_PRIVATE)
            val displayname = prefs.getString("displayname", "")
            if (displayname == "") {
                Toast.makeText(this@UserProfileActivity, getString(R.string.please_sign_in), Toast.LENGTH_SHORT).show()
            } else {
                val i = Intent(this@UserProfileActivity, MyRecipeImagesActivity::class.java)
                startActivity(i)
            }
        }

        // Configure Google Sign In
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.signin_request_token))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
        // Initialize Firebase Auth
        auth = Firebase.auth
        // Button listeners
        sign_in_button.setOnClickListener { signIn() }
        sign_out_button.setOnClickListener { signOut() }
        emailSignin.setOnClickListener { showEmailSignIn() }
        verifyEmailButton.setOnClickListener { sendEmailVerification() }
        deleteAccount.setOnClickListener { accountDeleteFunction() }
        //Admob Native Ad
        val adFrame: FrameLayout = findViewById(R.id.ad_frame)
        // The frame stays hidden unless an ad actually loads, so premium users and failed loads
        // leave no empty space.
        adFrame.visibility = View.GONE
        if (premiumuser == 0) {
            val context: Context = this
            val adLoader = AdLoader.Builder(context, getString(R.string.native_ad_unit_content))
                .forNativeAd { nativeAd -> // Show the native ad.
                    adFrame.visibility = View.VISIBLE
                    val adView = layoutInflater
                        .inflate(R.layout.nativead_detail2, null) as NativeAdView
                    populateNativeAdView(nativeAd, adView)
                    adFrame.removeAllViews()
                    adFrame.addView(adView)
                }
                .build()
            // A termsaccept value of 2 sends the AdMob adapter an "npa" extra, the AdMob flag for
            // non-personalized ads; any other value sends a plain request.
            if (prefs.getInt("termsaccept", 0) == 2) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adLoader.loadAd(
                    AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()
                )
            } else {
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
        //Analytics
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "UserProfileActivity")
            firebaseAnalytics.logEvent(getString(R.string.appname)+"_User_Profile_Activity", bundle)
        } catch (_: Exception) {
        }
    }

    /**
     * The dialog checks input locally before any network call: both fields filled, an email with
     * '@' and '.', and at least 8 password characters. Only then does it show progress and call
     * signInWithEmail, which dismisses this dialog on success.
     */
    private fun showEmailSignIn() {
        dialog1 = Dialog(this)
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog1.setContentView(R.layout.dialogbox_signin)
        dialog1.show()
        val usersigninemail: EditText = dialog1.findViewById(R.id.usersigninemail)
        val usersigninpass: EditText = dialog1.findViewById(R.id.usersigninpass)
        val bt_signin: Button = dialog1.findViewById(R.id.sign_in_button)
        val forgotPassword: TextView = dialog1.findViewById(R.id.forgotPassword)
        val dontHaveAccount: TextView = dialog1.findViewById(R.id.dontHaveAccount)
        bt_signin.setOnClickListener {
            val useremail: String = usersigninemail.text.toString()
            val userpass: String = usersigninpass.text.toString()
            if (useremail.isNotEmpty() && userpass.isNotEmpty()) {
                // A plain text check, not full validation: "a@b" fails for lacking a dot, while
                // "a.b@c" passes.
                if ((!useremail.contains("@")) || (!useremail.contains("."))) {
                    Toast.makeText(
                        this@UserProfileActivity,
                        getString(R.string.enter_valid_email),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (userpass.length < 8) {
                    // Passwords shorter than 8 characters are rejected here without a server call,
                    // since sign-up never allows them.
                    Toast.makeText(
                        this@UserProfileActivity,
                        getString(R.string.wrong_password),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    progressBar.visibility = View.VISIBLE
                    signInWithEmail(useremail, userpass)
                }
            } else {
                Toast.makeText(
                    this@UserProfileActivity,
                    getString(R.string.enter_email_password),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Closes sign-in before opening sign-up, so only one of the two dialogs is ever showing.
        dontHaveAccount.setOnClickListener {
            dialog1.dismiss()
            showEmailSignUp()
        }
        // Reuses the email typed into the sign-in field, with the same '@' and '.' check; the
        // dialog closes before the request and sendPasswordReset hides the progress bar when it
        // completes.
        forgotPassword.setOnClickListener {
            val useremail: String = usersigninemail.text.toString()
            if (useremail.isEmpty()) {
                Toast.makeText(
                    this@UserProfileActivity,
                    getString(R.string.enter_email),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if ((!useremail.contains("@")) || (!useremail.contains("."))) {
                    Toast.makeText(
                        this@UserProfileActivity,
                        getString(R.string.enter_valid_email),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    dialog1.dismiss()
                    progressBar.visibility = View.VISIBLE
                    sendPasswordReset(useremail)
                }
            }
        }
    }

    /**
     * Checks four fields in turn: all filled, valid email, both passwords at least 8 characters,
     * then equal. Only input passing all four reaches createAccount with a non-empty username.
     */
    private fun showEmailSignUp() {
        dialog2 = Dialog(this)
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog2.setContentView(R.layout.dialogbox_signup)
        dialog2.show()
        val usernameedt: EditText = dialog2.findViewById(R.id.username)
        val useremailedt: EditText = dialog2.findViewById(R.id.useremail)
        val userpass1: EditText = dialog2.findViewById(R.id.userpass1)
        val userpass2: EditText = dialog2.findViewById(R.id.userpass2)
        val bt_signup: Button = dialog2.findViewById(R.id.sign_up_button)
        bt_signup.setOnClickListener {
            val username = usernameedt.text.toString()
            val useremail = useremailedt.text.toString()
            val userpassword1 = userpass1.text.toString()
            val userpassword2 = userpass2.text.toString()
            if (username.isEmpty() || useremail.isEmpty() || userpassword1.isEmpty() || userpassword2.isEmpty()) {
                Toast.makeText(
                    this@UserProfileActivity,
                    getString(R.string.fill_the_fields),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if ((!useremail.contains("@")) || (!useremail.contains("."))) {
                    Toast.makeText(
                        this@UserProfileActivity,
                        getString(R.string.enter_valid_email),
                        Toast.LENGTH_SHORT
                    ).show()

                } else if (userpassword1.length < 8 || userpassword2.length < 8) {
                    Toast.makeText(
                        this@UserProfileActivity,
                        getString(R.string.weak_password),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The length check runs first, so "abc" and "abd" get the weak-password
                    // message, not the mismatch one.
                    if (userpassword1 != userpassword2) {
                        Toast.makeText(
                            this@UserProfileActivity,
                            getString(R.string.passwords_not_match),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        progressBar.visibility = View.VISIBLE
                        createAccount(useremail, userpassword1, username)
                    }
                }
            }
        }
    }

    /**
     * On failure the Task's exception is rethrown so catch clauses can pick the message by type:
     * bad credentials, unknown or disabled user, or anything else. The progress bar is hidden on
     * both outcomes.
     */
    private fun signInWithEmail(email: String, password: String) {
        auth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    progressBar.visibility = View.GONE
                    dialog1.dismiss()
                    updateUI(auth.currentUser)
                } else {
                    progressBar.visibility = View.GONE
                    try {
                        throw task.exception!!
                    } catch (e: FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(this, getString(R.string.incorrect_password), Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: FirebaseAuthInvalidUserException) {
                        Toast.makeText(this, getString(R.string.account_not_found), Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: Exception) {
                        Toast.makeText(
                            this, getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }

    private fun createAccount(email: String, password: String, username: String) {
        // Safe only because showEmailSignUp rejects an empty username; "ravi" gives 'R', so the
        // photo URI ends in R.png.
        val uppercase = username[0].uppercaseChar()
        val photouri = "https://app-data.example/images/profileicons/$uppercase.png"
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    val profileUpdates = UserProfileChangeRequest.Builder()
                        .setDisplayName(username)
                        .setPhotoUri(Uri.parse(photouri))
                        .build()
                    // Name and photo are set in a second request after creation; the verification
                    // mail and UI update wait for it, so a failure here leaves a created account
                    // without that profile data.
                    user!!.updateProfile(profileUpdates)
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                progressBar.visibility = View.GONE
                                dialog2.dismiss()
                                // sendEmailVerification signs out once the mail is sent, so the
                                // updateUI(user) below is soon replaced by the signed-out layout.
                                sendEmailVerification()
                                updateUI(user)
                                Toast.makeText(
                                    this, getString(R.string.welcome) +" "+user.displayName,
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                progressBar.visibility = View.GONE
                                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                } else {
                    // User collision means the email is already registered; every other failure
                    // gets the generic message. Either way the UI resets to signed out.
                    try {
                        throw task.exception!!
                    } catch (e: FirebaseAuthUserCollisionException) {
                        Toast.makeText(this, getString(R.string.already_registered), Toast.LENGTH_SHORT)
                            .show()
                    } catch (e: Exception) {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT)
                            .show()
                    }
                    progressBar.visibility = View.GONE
                    updateUI(null)
                }
            }
    }

    /**
     * Binds the headline, media and call-to-action views to the loaded ad. setNativeAd must come
     * last so the SDK sees the finished view.
     */
    private fun populateNativeAdView(nativeContentAd: NativeAd, adView: NativeAdView) {
        // Set the asset views.
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.mediaView = adView.findViewById(R.id.contentad_image)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)

        (adView.headlineView as TextView).text = nativeContentAd.headline
        adView.mediaView.setMediaContent(nativeContentAd.mediaContent)

        // INVISIBLE rather than GONE keeps the layout stable when the ad has no call-to-action
        // text.
        if (nativeContentAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeContentAd.callToAction
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeContentAd)
    }

    /**
     * Needs a signed-in user; it runs after sign-up and from the verify button, which updateUI
     * shows only for an unverified signed-in user.
     */
    private fun sendEmailVerification() {
        progressBar.visibility = View.VISIBLE
        val user = auth.currentUser
        user!!.sendEmailVerification()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    progressBar.visibility = View.GONE
                    verifyemaillin.visibility = View.GONE
                    val verifymsg = AlertDialog.Builder(this)
                    verifymsg.setMessage(getString(R.string.verification_mail_to)+" " + user.email+"\n\n"+getString(R.string.click_to_verify))
                    // add a yes button
                    verifymsg.setPositiveButton(
                        getString(R.string.okay)
                    ) { _: DialogInterface?, _: Int -> }
                    verifymsg.show()
                    // After the mail is sent the user is signed out and the confirmation dialog
                    // stays up, so they sign in again after verifying.
                    signOut()
                } else {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this, getString(R.string.something_went_wrong),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * The result comes back in onActivityResult, matched by RC_SIGN_IN.
     */
    private fun signIn() {
        val signInIntent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /**
     * Signs out of Firebase at once, but clears the stored profile and refreshes the UI only after
     * the Google client's sign-out finishes, so the next Google sign-in shows the account picker
     * again.
     */
    private fun signOut() {
        auth.signOut()
        uid = ""
        googleSignInClient.signOut().addOnCompleteListener(this) {
            // Google sign out
            // Update UI
            val emails = ""
            val uids = ""
            val photourls = ""
            val displaynames = ""
            val editor = prefs.edit()
            editor.putString("email", emails)
            editor.putString("uid", uids)
            editor.putString("photourl", photourls)
            editor.putString("displayname", displaynames)
            editor.commit()
            updateUI(null)
        }
    }

    /**
     * Handles only the Google sign-in request; a failure arrives as ApiException from getResult
     * and leaves the screen signed out.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                Log.d(TAG, "firebaseAuthWithGoogle:" + account!!.id)
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                Log.w(TAG, "Google sign in failed", e)
                updateUI(null)
            }
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        progressBar.visibility = View.VISIBLE

        // The second argument is the access token, which is not needed when an ID token is given.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    Log.d(TAG, "signInWithCredential:success")
                    val user = auth.currentUser
                    updateUI(user)
                } else {
                    // If sign in fails, display a message to the user.
                    Log.w(TAG, "signInWithCredential:failure", task.exception)
                    updateUI(null)
                }
                progressBar.visibility = View.GONE
            }
    }

    /**
     * Runs after onCreate on every return to the screen, so the layout follows sessions started or
     * ended elsewhere.
     */
    override fun onStart() {
        super.onStart()
        // Check if user is signed in (non-null) and update UI accordingly.
        val currentUser = auth.currentUser
        updateUI(currentUser)
    }

    /**
     * The single place the screen switches between layouts. For a user it loads the avatar, shows
     * the verify row if the email is unverified, stores the profile in prefs and shows the
     * signed-in controls. For null it writes empty strings, resets favoriteempty to 0 and shows
     * the sign-in buttons.
     */
    private fun updateUI(user: FirebaseUser?) {
        progressBar.visibility = View.GONE
        if (user != null) {
            if (user.photoUrl != null) {
                // The default photo URL and an empty URL both map to the launcher icon; since the
                // prefs write below replaces a missing or empty URL with that default, the icon is
                // used on every later visit too.
                if ("${user.photoUrl}" == "https://app-data.example/images/default.jpg" || "${user.photoUrl}" == "") {
                    Glide.with(this).load(R.mipmap.ic_launcher).circleCrop()
                        .into(google_icon)
                } else {
                    Glide.with(this).load("${user.photoUrl}").circleCrop().into(google_icon)
                }
            } else {
                Glide.with(this).load(R.mipmap.ic_launcher).circleCrop().into(google_icon)
            }
            title_text.text = user.displayName
            if (user.isEmailVerified) {
                verifyemaillin.visibility = View.GONE
            } else {
                verifyemaillin.visibility = View.VISIBLE
            }
            uid = user.uid
            val emails = user.email
            val uids = user.uid
            var photourl: String
            var displayname: String?
            val editor = prefs.edit()
            editor.putString("email", emails)
            editor.putString("uid", uids)
            if (user.photoUrl != null && "${user.photoUrl}" != "") {
                photourl = "${user.photoUrl}"
            } else {
                photourl = "https://app-data.example/images/default.jpg"
            }
            editor.putString("photourl", photourl)
            displayname = user.displayName
            // SharedPreferences removes a key when given a null string, so a user without a
            // display name reads back as "" and the gated buttons treat them as signed out.
            editor.putString("displayname", displayname)
            editor.commit()
            cloudimg.setImageResource(R.drawable.ic_cloud_done_black_24dp)
            cloudtxt.text = getString(R.string.signin_cloud_saved)
            profilerel.visibility = View.VISIBLE
            sign_in_button.visibility = View.INVISIBLE
            emailSignin.visibility = View.INVISIBLE
            sign_out_button.visibility = View.VISIBLE
            deleteAccount.visibility = View.VISIBLE
        } else {
            // Shadows the prefs field with the same file; the effect on stored values is the same.
            val prefs = getSharedPreferences("pref", MODE_PRIVATE)
            val emails = ""
            val uids = ""
            val photourls = ""
            val displaynames = ""
            val favoriteempty = 0
            val editor = prefs.edit()
            editor.putString("email", emails)
            editor.putString("uid", uids)
            editor.putString("photourl", photourls)
            editor.putString("displayname", displaynames)
            editor.putInt("favoriteempty", favoriteempty)
            editor.commit()
            cloudimg.setImageResource(R.drawable.ic_cloud_upload_black_24dp)
            cloudtxt.text = getString(R.string.signin_cloud)
            profilerel.visibility = View.GONE
            sign_in_button.visibility = View.VISIBLE
            emailSignin.visibility = View.VISIBLE
            sign_out_button.visibility = View.GONE
            verifyemaillin.visibility = View.GONE
            deleteAccount.visibility = View.GONE
        }
    }

    /**
     * Three choices: the positive button deletes the account only, the negative one also deletes
     * its data, and the neutral one cancels. Both delete paths set datadelete before deleteUser so
     * the completion callback knows which case it is in.
     */
    fun accountDeleteFunction() {
        val deletemsg = AlertDialog.Builder(this)
        deletemsg.setTitle(getString(R.string.sure_to_delete))
        deletemsg.setMessage(getString(R.string.account_deletion_msg))
        // add a yes button
        deletemsg.setPositiveButton(
            getString(R.string.delete_account)
        ) { _: DialogInterface?, _: Int ->
            progressBar.visibility=View.VISIBLE
            datadelete = 0
            deleteUser()
        }

        // add a no button
        deletemsg.setNeutralButton(
            getString(R.string.cancel)
        ) { _: DialogInterface?, _: Int -> }
        deletemsg.setNegativeButton(
            getString(R.string.delete_account_data)
        ) { _: DialogInterface?, _: Int ->
            progressBar.visibility=View.VISIBLE
            datadelete = 1
            deleteUser()
        }

        // show alert dialog
        deletemsg.show()
    }

    /**
     * Deletes the Firebase user and, if datadelete is 1, also clears server data, prefs and local
     * tables. Ends by hiding progress and showing the signed-out layout whatever the outcome.
     */
    fun deleteUser() {
        val user = auth.currentUser
        user!!.delete().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                if (datadelete == 1) {
                    // The email must be read before the prefs are cleared below; it is URL-encoded
                    // as UTF-8 so characters such as '+' survive in the query.
                    val email = prefs.getString("email", "")
                    requestServer(
                        "https://app-data.example/" + getString(R.string.hbrecipes2) +
                                "/commoncodes/deletealluserdata.php?email=" + URLEncoder.encode(email.toString(), "UTF-8")
                    )
                    val share = getSharedPreferences("pref", MODE_PRIVATE)
                    val editor = share.edit()
                    // A full clear removes every key, including theme_selection, premiumuser and
                    // termsaccept, not only the profile.
                    editor.clear()
                    editor.commit()
                    db.clearTables()
                }
            } else {
                try {
                    throw task.exception!!
                } catch (e: FirebaseAuthRecentLoginRequiredException) {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.signin_again_msg))
                    builder.setPositiveButton(
                        getString(R.string.sign_in_again)
                    ) { _: DialogInterface?, _: Int -> signOut() }
                    builder.setNegativeButton(getString(R.string.cancel)) { _: DialogInterface?, _: Int -> }
                    builder.show()
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
            progressBar.visibility=View.GONE
            // Runs after the clear, so prefs again hold empty profile keys and favoriteempty 0.
            updateUI(null)
        }
    }

    /**
     * The toolbar's up arrow acts like the system back button; the event still goes on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean { // toolbar back button return
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A malformed URL is caught and leaves url null, which is still passed on. The request runs in
     * lifecycleScope on the IO dispatcher, and the resulting Deferred goes to
     * UserDataDeleteHandler on the main thread, so both end if the activity is destroyed.
     */
    fun requestServer(urlarg: String) {
        var url: URL? = null
        try {
            url = URL(urlarg)
        } catch (e: MalformedURLException) {
        }
        val result: Deferred<Any?> = lifecycleScope.async(Dispatchers.IO) {
            UserDataDeleteRequest(url).invoke(this)
        }
        lifecycleScope.launch(Dispatchers.Main) {
            UserDataDeleteHandler(result, this@UserProfileActivity).invoke(this)
        }
    }

    /**
     * Shown with a long toast on both outcomes; the progress bar set by the forgot-password
     * handler is hidden here.
     */
    fun sendPasswordReset(useremail: String) {
        auth.sendPasswordResetEmail(useremail).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Toast.makeText(
                    this, getString(R.string.password_reset_mail_sent), Toast.LENGTH_LONG
                ).show()
            } else {
                Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
            }
            progressBar.visibility = View.GONE
        }
    }

    /**
     * TAG labels the Google sign-in log lines, and RC_SIGN_IN is the request code that ties signIn
     * to onActivityResult.
     */
    companion object {
        private const val TAG = "GoogleActivity"
        private const val RC_SIGN_IN = 9001
    }
}
