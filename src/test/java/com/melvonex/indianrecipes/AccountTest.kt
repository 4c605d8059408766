/*
 * Drives the account, my-recipes, recipe-photo, community and review screens end to end through
 * the AppDriver rule. The rule launches activities, types into and clicks views by id name,
 * answers dialogs and reads the newest toast, and settleUntil waits for background loads.
 * FirebaseAuth supplies the accounts, while served and item read back from the content server what
 * the app wrote there, so each test checks both the screen and the stored result. Most tests start
 * with profile(), which signs in the default account and opens UserProfileActivity, so the email
 * is in the "pref" file before other screens read it.
 */
package com.melvonex.indianrecipes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder

/** Account, my recipes, my recipe photos and the community, driven from their screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Every helper goes through this one driver; the tests read current, outside and texts from it
     * for the foreground activity, the intents sent out and the texts on screen.
     */
    @get:Rule val app = AppDriver()
    private val auth = FirebaseAuth.getInstance()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is MODE_PRIVATE; this is the same "pref" file the activities open.
     */
    private val prefs = context.getSharedPreferences("pref", 0)

    private fun str(id: Int) = context.getString(id)

    /** What the content stand-in answers now, for reading what the app stored there. */
    private fun served(query: String) = URL("https://app-backend.example/hbrecipes2/commoncodes/$query").readText()

    /**
     * Takes the first object of the "data" array; an empty array fails the test with a
     * JSONException.
     */
    private fun item(query: String) = JSONObject(served(query)).getJSONArray("data").getJSONObject(0)

    /** An account in the auth stand-in, signed in (Asha owns recipe 1001, photos 1, 3, 4 and posts 2, 3, 5). */
    private fun account(email: String = ASHA, name: String = "Asha Rao") {
        auth.createUserWithEmailAndPassword(email, "secret123")
        // The profile screen shows this display name as its title after sign-in.
        auth.currentUser!!.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())
    }

    /** The profile screen of a signed-in account: it writes the account to the prefs the other screens read. */
    private fun profile(email: String = ASHA): UserProfileActivity {
        account(email)
        return app.launch(UserProfileActivity::class.java)
    }

    /**
     * Returns the newest toast, or null when none appeared; a successful sign-in shows no toast.
     */
    private fun signIn(email: String, password: String): String? {
        app.type("usersigninemail", email)
        app.type("usersigninpass", password)
        app.click("sign_in_button")
        return app.newToast()
    }

    private fun row(list: String, position: Int): View {
        val recycler = app.view<RecyclerView>(list)
        // Rows are bound after layout, so the test waits for the holder and fails if it never
        // appears.
        assertTrue(app.settleUntil { recycler.findViewHolderForAdapterPosition(position) != null })
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test fun signUpRefusesEachCheckedCaseThenCreatesTheAccountAndSendsTheVerificationMail() {
        app.launch(UserProfileActivity::class.java)
        fun signUp(name: String, email: String, password1: String, password2: String): String? {
            app.type("username", name)
            app.type("useremail", email)
            app.type("userpass1", password1)
            app.type("userpass2", password2)
            app.click("sign_up_button")
            return app.newToast()
        }
        app.click("emailSignin")
        app.click("dontHaveAccount")
        // Sign-up is checked in this order: an empty field, an invalid address, a weak password
        // (the 7-character one is refused, the 9-character one accepted) and a mismatched
        // confirmation.
        assertEquals(str(R.string.fill_the_fields), signUp("", ASHA, "secret123", "secret123"))
        assertEquals(str(R.string.enter_valid_email), signUp("Asha", "asha.mail", "secret123", "secret123"))
        assertEquals(str(R.string.weak_password), signUp("Asha", ASHA, "secret1", "secret1"))
        assertEquals(str(R.string.passwords_not_match), signUp("Asha", ASHA, "secret123", "secret124"))
        // None of the refused attempts may have created the account.
        assertFalse(auth.signInWithEmailAndPassword(ASHA, "secret123").isSuccessful)

        assertEquals(str(R.string.welcome) + " Asha Rao", signUp("Asha Rao", ASHA, "secret123", "secret123"))
        assertTrue(app.texts()[0].startsWith(str(R.string.verification_mail_to) + " " + ASHA))
        FirebaseAuth.markEmailVerifiedForTests(ASHA) // throws unless the mail went out
        assertNull(auth.currentUser) // the code signs out until the address is verified
        app.dialogButton("positive")

        app.click("emailSignin")
        app.click("dontHaveAccount")
        // A second sign-up with the same address is refused as already registered.
        assertEquals(str(R.string.already_registered), signUp("Asha", ASHA, "secret123", "secret123"))
        auth.signInWithEmailAndPassword(ASHA, "secret123")
        // The new account carries a profile icon URL that sign-up set.
        assertEquals("https://app-data.example/images/profileicons/A.png", auth.currentUser!!.photoUrl.toString())
    }

    @Test fun signInRefusesWrongPasswordAndUnknownAccountThenSignsInAndOut() {
        account()
        auth.signOut()
        val profile = app.launch(UserProfileActivity::class.java)
        // Uploading while signed out only shows the sign-in prompt.
        app.click("uploadrecipe")
        assertEquals(str(R.string.please_sign_in), app.newToast())
        app.click("emailSignin")
        assertEquals(str(R.string.enter_email_password), signIn("", ""))
        assertEquals(str(R.string.account_not_found), signIn("nobody@mail.example", "secret123"))
        assertEquals(str(R.string.incorrect_password), signIn(ASHA, "secret124"))
        // A short password gets a different message from a wrong password of normal length.
        assertEquals(str(R.string.wrong_password), signIn(ASHA, "short"))
        assertNull(auth.currentUser)

        assertNull(signIn(ASHA, "secret123"))
        // A successful sign-in writes the email to prefs, where the other screens read it.
        assertEquals(ASHA, prefs.getString("email", ""))
        assertEquals("Asha Rao", profile.title_text.text.toString())
        assertEquals(View.VISIBLE, profile.profilerel.visibility)
        assertEquals(View.VISIBLE, profile.verifyemaillin.visibility)

        app.click("sign_out_button")
        assertNull(auth.currentUser)
        // Sign-out stores an empty email rather than removing the key, since the null default is
        // not returned.
        assertEquals("", prefs.getString("email", null))
        assertEquals(View.VISIBLE, profile.emailSignin.visibility)
    }

    @Test fun passwordResetAndVerificationMailsGoOnlyToKnownAccounts() {
        account()
        auth.signOut()
        app.launch(UserProfileActivity::class.java)
        app.click("emailSignin")
        app.click("forgotPassword")
        // A reset needs an address: an empty field gives enter_email, an unknown address a general
        // error, and the known account the sent message.
        assertEquals(str(R.string.enter_email), app.newToast())
        app.type("usersigninemail", "nobody@mail.example")
        app.click("forgotPassword")
        assertEquals(str(R.string.something_went_wrong), app.newToast())
        app.click("emailSignin")
        app.type("usersigninemail", ASHA)
        app.click("forgotPassword")
        assertEquals(str(R.string.password_reset_mail_sent), app.newToast())

        app.click("emailSignin")
        signIn(ASHA, "secret123")
        app.click("verifyEmailButton")
        FirebaseAuth.markEmailVerifiedForTests(ASHA) // throws unless the mail went out
    }

    @Test fun deleteAccountKeepsTheDataOrWipesItOnTheServerThePrefsAndTheDatabase() {
        val profile = profile()
        profile.db.insertRecipe(1001, "Tomato Rasam", "", "", "", "", "", "", "")
        // The positive button deletes only the account; the favourite and the server recipe stay.
        app.click("deleteAccount")
        app.dialogButton("positive")
        assertNull(auth.currentUser)
        assertEquals(View.VISIBLE, profile.emailSignin.visibility)
        assertEquals(1, profile.db.allFavoritesCount)
        assertTrue(served("myrecipes2.php?email=$ASHA").contains("Tomato Rasam"))

        val second = profile()
        // lang is set just before the wipe, so its removal shows the prefs were cleared.
        prefs.edit().putString("lang", "en").commit()
        app.click("deleteAccount")
        app.dialogButton("negative")
        // The negative button also wipes server posts, recipes and photos. These go through
        // background requests, so the server is polled until the posts are gone.
        assertTrue(app.settleUntil { !served("community2.php?email=$ASHA").contains(ASHA) })
        assertFalse(served("myrecipes2.php?email=$ASHA").contains("Tomato Rasam"))
        assertFalse(served("recipeimages2.php?usermail=$ASHA").contains("imageurl"))
        assertNull(auth.currentUser)
        assertNull(prefs.getString("lang", null))
        assertEquals(0, profile.db.allFavoritesCount)
        assertEquals(str(R.string.account_deleted), app.newToast())
        // The wipe ends with the profile finishing and another screen in front.
        assertTrue(second.isFinishing)
        assertFalse(app.current is UserProfileActivity)
    }

    /**
     * Cancelling the Google sign-in screen leaves the profile signed out, with the sign-in button
     * shown and no progress bar.
     */
    @Test fun googleSignInEndsInTheCodesFailurePath() {
        val profile = app.launch(UserProfileActivity::class.java)
        app.click("sign_in_button")
        assertTrue(app.cancel().component!!.className.endsWith("SignInHubActivity"))
        assertNull(auth.currentUser)
        assertEquals(View.VISIBLE, profile.sign_in_button.visibility)
        assertEquals(View.GONE, profile.progressBar.visibility)
        assertEquals("", prefs.getString("email", null))
    }

    @Test fun myRecipesListsOnlyTheUsersRecipesAndItsButtonOpensTheAddScreen() {
        profile()
        app.click("uploadrecipe")
        val grid = app.current as MyRecipesGridActivity
        // The grid fills from the server asynchronously, so the test waits for the list.
        assertTrue(app.settleUntil { grid.itemMyRecipesGridDataList.isNotEmpty() })
        assertEquals(listOf("1001" to "Tomato Rasam"), grid.itemMyRecipesGridDataList.map { it.id to it.title })
        // tv1 stays hidden while the list has entries.
        assertEquals(View.GONE, grid.tv1.visibility)
        assertEquals(str(R.string.my_recipes), app.title())
        app.click("buttonFloat")
        assertTrue(app.current is AddMyRecipeActivity)
        // Opening the add screen finishes the grid.
        assertTrue(grid.isFinishing)
    }

    @Test fun myRecipesShowTheEmptyStateForANewUser() {
        profile("ravi@mail.example")
        app.click("uploadrecipe")
        val grid = app.current as MyRecipesGridActivity
        assertTrue(app.settleUntil { grid.tv1.visibility == View.VISIBLE })
        assertEquals(0, grid.itemMyRecipesGridDataList.size)
    }

    @Test fun offlineLoadsOfferARetryThatReopensTheSameScreen() {
        profile()
        // The grid and photo screens are launched first and then pointed at OFFLINE; the detail
        // screen gets OFFLINE as its url extra and loads it in onCreate.
        val opens = listOf<() -> Activity>(
            { app.launch(MyRecipesGridActivity::class.java).also { it.loadFromServer(OFFLINE) } },
            { app.launch(MyRecipeImagesActivity::class.java).also { it.loadFromServer(OFFLINE) } },
            { app.launch(MyRecipeDetailActivity::class.java, Intent().putExtra("url", OFFLINE).putExtra("id", "1001").putExtra("pageTitle", "Tomato Rasam")) },
        )
        for (open in opens) {
            val screen = open()
            assertTrue(app.settleUntil { app.texts().contains(str(R.string.connection_error)) })
            app.dialogButton("positive")
            assertTrue(screen.isFinishing)
            // Retry must finish the failed screen and open a new instance of the same class.
            assertEquals(screen.javaClass, app.current.javaClass)
            assertFalse(app.current === screen)
            if (screen is MyRecipeDetailActivity) assertEquals(OFFLINE, app.current.intent.getStringExtra("url"))
            // Each reopened screen is closed and the queue settled, so the next screen's dialog is
            // checked on its own.
            app.current.finish()
            app.settle(100)
        }
    }

    @Test fun addRecipeRefusesEmptyFieldsThenSendsTheRecipeWithItsNutritionValues() {
        profile()
        val add = app.launch(AddMyRecipeActivity::class.java)
        // Create is refused while required fields are empty, first with all of them empty and then
        // with directions and the image URL still missing.
        app.click("create")
        assertEquals(str(R.string.fill_fields), app.newToast())
        app.type("erecipename", "Dal Tadka")
        app.type("eservings", "4")
        app.type("eduration", "30 mins")
        app.type("eingredients", "1 cup lentils\nSalt")
        app.click("create")
        assertEquals(str(R.string.fill_fields), app.newToast())
        app.type("edirections", "Boil the lentils.")
        app.type("eurl", "https://media.example/recipes/dal.jpg")
        app.type("calories", "250")
        app.click("nutrifacts")
        app.type("titem1", "5g")
        app.type("titem8", "12g")
        // Dismissing the nutrition dialog keeps the values typed into it.
        app.dialog()!!.dismiss()
        app.settle(100)
        app.click("create")
        assertEquals(str(R.string.recipe_added), app.newToast())
        assertTrue(add.isFinishing)
        assertTrue(app.current is MyRecipesGridActivity)
        val id = item("myrecipes2.php?email=$ASHA").getString("id")
        val stored = item("myrecipedetail.php?id=$id")
        assertEquals("Dal Tadka", stored.getString("name"))
        // The newline typed into ingredients is stored as "<br>".
        assertEquals("1 cup lentils<br>Salt", stored.getString("ingradiants"))
        assertEquals("https://media.example/recipes/dal.jpg", stored.getString("imageurl"))
        // The eight nutrition slots are joined with "<br>" and unfilled ones are sent as "-":
        // titem1 5g and titem8 12g give 5g, six dashes, then 12g.
        assertEquals("5g<br>-<br>-<br>-<br>-<br>-<br>-<br>12g", stored.getString("nutritionalfacts"))
    }

    @Test fun aPickedPhotoIsUploadedThroughStorageOnceTheStoragePermissionIsGranted() {
        profile()
        val add = app.launch(AddMyRecipeActivity::class.java)
        app.click("btnimg")
        // The first tap asks for permissions; the loop checks that all three end up granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", app.pick().action)
        for (permission in listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
            assertEquals(PackageManager.PERMISSION_GRANTED, context.checkSelfPermission(permission))
        app.click("btnimg")
        // With permissions granted, the second tap opens a chooser, and the picked image is
        // uploaded under a path that contains the user's uid.
        assertEquals(Intent.ACTION_CHOOSER, app.pick().action)
        assertTrue(app.settleUntil { add.imageurl.isNotEmpty() })
        assertTrue(add.imageurl.startsWith("https://firebasestorage.example/recipeimages/" + auth.currentUser!!.uid))
        assertTrue(URL(add.imageurl).readBytes().isNotEmpty())
        assertEquals(View.VISIBLE, add.recipeimg.visibility)
    }

    @Test fun editLoadsTheRecipeIntoTheFormAndSendsTheUpdate() {
        profile()
        // An id extra puts the add screen in edit mode: it loads that recipe into the form and
        // relabels the button.
        val add = app.launch(AddMyRecipeActivity::class.java, Intent().putExtra("id", "1001"))
        assertTrue(app.settleUntil { add.erecipename.text.isNotEmpty() })
        assertEquals(str(R.string.recipe_update), add.create.text.toString())
        assertEquals("Tomato Rasam", add.erecipename.text.toString())
        assertTrue(add.eingredients.text.startsWith("3 tomatoes\n1 tbsp rasam powder\n"))
        assertEquals("90", add.calories.text.toString())
        app.type("eservings", "6")
        app.click("create")
        assertTrue(app.current is MyRecipesGridActivity)
        val stored = item("myrecipedetail.php?id=1001")
        assertEquals("6", stored.getString("servings"))
        // The image URL stays as it was when only the servings change.
        assertEquals("https://firebasestorage.example/img/u-asha/rasam.jpg", stored.getString("imageurl"))
    }

    /**
     * Opens the first row of the user's list and waits until the detail screen shows the name.
     */
    private fun myRecipe(): MyRecipeDetailActivity {
        profile()
        app.click("uploadrecipe")
        app.item("myrecipeslist", 0)
        val detail = app.current as MyRecipeDetailActivity
        assertTrue(app.settleUntil { detail.nameText.text.isNotEmpty() })
        return detail
    }

    @Test fun myRecipeScreenShowsTheRecipeAndTogglesTheFavouriteHereAndOnTheServer() {
        val detail = myRecipe()
        assertEquals("Tomato Rasam", detail.nameText.text.toString())
        assertEquals("Tomato Rasam", app.title())
        assertTrue(detail.ingredientsText.text.startsWith("3 tomatoes\n1 tbsp rasam powder"))
        app.click("myrecipe_favorite")
        assertEquals(1, detail.db.countRecipes(1001))
        assertEquals("Tomato Rasam", detail.db.allFavoriteRecipes[0].recipeName)
        // The two taps move the server's favourite count from 3 to 4 and back to 3, while the
        // local database gains and then loses the row.
        assertTrue(app.settleUntil { item("myrecipedetail.php?id=1001").getString("favcount") == "4" })
        app.click("myrecipe_favorite")
        assertEquals(0, detail.db.countRecipes(1001))
        assertTrue(app.settleUntil { item("myrecipedetail.php?id=1001").getString("favcount") == "3" })
        app.back() // the list closed itself when it opened the recipe
        assertTrue(app.current is UserProfileActivity)
    }

    @Test fun myRecipeScreenSharesPrintsEditsAndDeletes() {
        val detail = myRecipe()
        app.click("myrecipe_share")
        // The share goes out as a chooser, so the text is read from the intent nested in
        // EXTRA_INTENT.
        val shared = app.outside.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.startsWith("Tomato Rasam\n\n3 tomatoes\n"))
        app.click("myrecipe_print")
        // printWebView is lateinit, so reading it throws until the print listener has stored it;
        // runCatching turns that into a condition that can be polled.
        assertTrue(app.settleUntil { runCatching { detail.printWebView }.isSuccess })
        val page = shadowOf(detail.printWebView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("Tomato Rasam") && page.contains("1 tbsp tamarind pulp"))

        app.click("myrecipe_edit")
        assertEquals("1001", (app.current as AddMyRecipeActivity).intent.getStringExtra("id"))
        app.back()
        // After returning from edit, the test opens the recipe from the list again before deleting
        // it.
        app.item("myrecipeslist", 0)
        assertTrue(app.settleUntil { (app.current as MyRecipeDetailActivity).nameText.text.isNotEmpty() })
        app.click("myrecipe_delete")
        // Deleting returns to the grid with a success toast and removes the recipe from the server
        // list.
        assertTrue(app.settleUntil { app.current is MyRecipesGridActivity })
        assertEquals(str(R.string.favorite_delete_success), app.newToast())
        assertFalse(served("myrecipes2.php?email=$ASHA").contains("1001"))
    }

    @Test fun myRecipeOfAnEmailWithAPlusIsDeleted() {
        // The address is URL-encoded so the plus reaches the server as a plus and not a space; the
        // delete then has to match that stored address.
        val email = URLEncoder.encode("asha+cook@mail.example", "UTF-8")
        served("addrecipe.php?email=$email&recipename=Jeera+Rice&servings=2&duration=20&ingredients=Rice&directions=Cook")
        profile("asha+cook@mail.example")
        app.click("uploadrecipe")
        app.item("myrecipeslist", 0)
        assertTrue(app.settleUntil { (app.current as MyRecipeDetailActivity).nameText.text.isNotEmpty() })
        app.click("myrecipe_delete")
        assertTrue(app.settleUntil { app.current is MyRecipesGridActivity })
        assertFalse(served("myrecipes2.php?email=$email").contains("Jeera Rice"))
    }

    @Test fun myPhotosShowTheirReviewStatusOpenTheirRecipeAndOneIsDeletedFromTheTapDialog() {
        profile()
        app.click("recipeimages")
        val photos = app.current as MyRecipeImagesActivity
        assertTrue(app.settleUntil { photos.itemMyRecipeImagesDataList.size == 3 })
        // Photos are listed with the newest id first.
        assertEquals(listOf("4", "3", "1"), photos.itemMyRecipeImagesDataList.map { it.id })
        assertTrue(app.texts().containsAll(listOf(str(R.string.status_pending), str(R.string.status_approved))))
        // Tapping a photo opens a dialog: positive opens the recipe it belongs to, negative
        // deletes the photo.
        app.item("myrecipeimages", 1)
        app.dialogButton("positive")
        assertEquals("8", (app.current as DetailActivity).intent.getStringExtra("id"))
        app.back()
        app.item("myrecipeimages", 0)
        app.dialogButton("negative")
        // Deleting photo 4 leaves 3 and 1 in the same order.
        assertTrue(app.settleUntil { (app.current as MyRecipeImagesActivity).itemMyRecipeImagesDataList.size == 2 })
        assertEquals(listOf("3", "1"), (app.current as MyRecipeImagesActivity).itemMyRecipeImagesDataList.map { it.id })
        assertFalse(served("recipeimages2.php?usermail=$ASHA").contains("chana"))
    }

    @Test fun communityRefusesAnEmptyPostThenPostsDeletesOwnAndReportsAnothers() {
        profile()
        app.click("communitybtn")
        val community = app.current as CommentsActivity
        assertEquals(str(R.string.chef_community), app.title())
        assertTrue(app.settleUntil { community.itemCommentDataList.size == 3 })
        app.click("send")
        assertEquals(str(R.string.type_something), app.newToast())
        // The newline is stored as "<br>", and a new post appears at the top of the list with
        // status "0".
        app.type("msg", "Hello chefs\nfrom Asha")
        app.click("send")
        assertTrue(app.settleUntil { community.itemCommentDataList.size == 4 })
        assertEquals("Hello chefs<br>from Asha", community.itemCommentDataList[0].body)
        assertEquals("0", community.itemCommentDataList[0].status)
        // The report button is hidden on the user's own post.
        assertEquals(View.GONE, row("commentslist", 0).findViewById<View>(R.id.report_comment).visibility)

        row("commentslist", 0).findViewById<View>(R.id.delete_comment).performClick()
        assertTrue(app.settleUntil { community.itemCommentDataList.size == 3 })
        assertFalse(served("community2.php?email=$ASHA").contains("Hello chefs"))

        assertEquals("vikram@mail.example", community.itemCommentDataList[2].email)
        // Reporting another user's post adds their email to blockedList, reopens the screen as a
        // new instance and hides that row; the server's report count for post 1 reaches 2.
        row("commentslist", 2).findViewById<View>(R.id.report_comment).performClick()
        app.settle()
        assertTrue(prefs.getString("blockedList", "")!!.contains("vikram@mail.example"))
        assertEquals(str(R.string.report_success), app.newToast())
        val reopened = app.current as CommentsActivity
        assertFalse(reopened === community)
        assertTrue(app.settleUntil { reopened.itemCommentDataList.size == 3 })
        assertEquals(View.GONE, row("commentslist", 2).visibility)
        assertTrue(served("communityreport2.php?id=1&email=x").contains("\"reports\":\"2\""))
    }

    @Test fun reviewsShowAndTakePostsForOneRecipe() {
        profile()
        // With frompage "reviews" and a recipeid, the comments screen shows only that recipe's
        // reviews.
        val reviews = app.launch(CommentsActivity::class.java, Intent().putExtra("frompage", "reviews").putExtra("recipeid", "1"))
        assertTrue(app.settleUntil { reviews.itemCommentDataList.isNotEmpty() })
        assertEquals(str(R.string.reviews), app.title())
        assertEquals(listOf("Made this tonight, the tempering is perfect."), reviews.itemCommentDataList.map { it.body })
        app.type("msg", "Lovely dal")
        app.click("send")
        assertTrue(app.settleUntil { reviews.itemCommentDataList.size == 2 })
        assertEquals("1", reviews.itemCommentDataList[0].recipeId)
        // A review is tied to its recipe and does not appear among the user's community posts.
        assertFalse(served("community2.php?email=$ASHA").contains("Lovely dal"))
    }

    companion object {
        const val ASHA = "asha@mail.example"
        /**
         * Screens that load this URL end in the connection error dialog.
         */
        const val OFFLINE = "https://offline.test/account.php"
    }
}
