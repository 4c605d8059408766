/*
 * Dialog button handler that finishes the DetailActivity and starts a new one with the given URL
 * plus the activity's id, pageTitle and lang, whichever button was pressed.
 */
package app.recipebook.ui

import android.content.DialogInterface
import android.content.Intent

import com.melvonex.indianrecipes.DetailActivity

import java.net.URL

class RestartDetailListener(
    private val activity: DetailActivity,
    private val url: URL
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
        val intent = Intent(activity, DetailActivity::class.java)
        intent.putExtra("url", url.toString())
        intent.putExtra("id", activity.id)
        intent.putExtra("pageTitle", activity.pageTitle)
        intent.putExtra("lang", activity.lang)
        activity.startActivity(intent)
    }
}
