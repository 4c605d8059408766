package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.android.gms.common.internal.Preconditions
import com.dalnetra.library.DetailActivity
import com.dalnetra.library.MyRecipeDetailActivity
import com.dalnetra.library.UserProfileActivity
import adapters.MessagingHolder
import messages.MessageHelper
import kotlin.jvm.internal.Ref
import java.net.MalformedURLException
import java.net.URL

/**
 * The meaning of action fixes the types of object and data for that action. A mismatched pairing
 * fails with ClassCastException on click.
 */
class MenuClickListener(
    val action: Int,
    val `object`: Any,
    val `data`: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val context = `object` as DetailActivity
                val sendIntent = Intent().apply {
                    this.action = Intent.ACTION_SEND
                    // data must be a Ref.ObjectRef whose element is the String to share.
                    putExtra(Intent.EXTRA_TEXT, (this@MenuClickListener.`data` as Ref.ObjectRef<*>).element as String)
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                com.zipoapps.premiumhelper.d_2.a_2.a().g()
                context.startActivity(shareIntent)
            }
            1 -> {
                val parent = `object` as MyRecipeDetailActivity
                // The progress bar is shown before the delete request starts.
                parent.progressBar.visibility = View.VISIBLE
                var url: URL? = null
                try {
                    url = URL(parent.contentServer + parent.getString(R.string.server) + "/commoncodes/deleterecipe.php?id=" + parent.id + "&email=" + data as String)
                } catch (e: MalformedURLException) {}
                // The request is started first, and its handle goes to the coroutine launched next
                // in the same lifecycle scope.
                val deferred = W8.g_2.a(
                    MessagingHolder.lifecycleScope(parent),
                    W8.W_2.c,
                    DeleteRecipeRequest(url, null),
                    2
                )
                W8.g_2.d(MessagingHolder.lifecycleScope(parent), b9.q_2.a, null, DeleteRecipeCoroutine(deferred, parent, null), 2)
            }
            2 -> {
                val parent = `object` as BlockableRecipeAdapter
                val dialog = Dialog(parent.activity)
                dialog.requestWindowFeature(1)
                dialog.setContentView(R.layout.dialog_zoom)
                val zoomedImage = dialog.findViewById<ImageView>(R.id.image_zoom)
                Glide.with(parent.context).load(data as String).m(x1.l_2.b, x1.i(), true).into(zoomedImage)
                val window = dialog.window
                if (window != null)
                    window.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }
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
        }
    }
}
