/*
 * Opens GridActivity for the tapped category, using a URL built from the adapter's content server,
 * language and region, and passes a capitalised title and a sortable flag of "yes".
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.R
import java.util.Locale

class CategoryClickListener(
    private val holder: CategoryAdapter.CategoryViewHolder,
    private val adapter: CategoryAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val h = holder
        val p = position
        // The card is disabled while the intent is built and enabled again in the same call,
        // because startActivity returns without waiting for the new screen.
        h.card.isClickable = false
        var category = adapter.categories[p].category

        // Spaces become %20 and hyphens become %27 before the category goes into the query; a null
        // category puts the text "null" into the URL.
        category = category?.replace(" ", "%20")?.replace("-", "%27")
        val url =
            "${adapter.contentServer}${adapter.activity.getString(R.string.folder)}/${adapter.activity.getString(R.string.sv_ct)}?category=$category&lang=${adapter.lang}&region=${adapter.region}"
        val intent = Intent(adapter.activity, GridActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("pageTitle", adapter.categories[p].title?.replaceFirstChar { it.uppercase(Locale.ROOT) })
        intent.putExtra("sortable", "yes")
        adapter.activity.startActivity(intent)
        h.card.isClickable = true
    }
}
