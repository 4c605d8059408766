/*
 * Opens GridActivity with the recommended recipes for this device, whatever kind is passed.
 */
package app.recipebook.ui

import android.content.Intent
import android.view.View
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R

class HomeButtonClickListener(
    private val activity: HomeActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Every kind opens the recommended grid.
        when (kind) {
            else -> {
                // Here the path is fixed rather than taken from the folder string resource, and
                // the query carries android_id together with the activity's language and region.
                val recommendedUrl = "${activity.contentServer}hbrecipesvideos/recommendgrid.php?userid=" +
                        "${activity.android_id}&lang=${activity.language()}&region=${activity.region()}"
                val intent = Intent(activity, GridActivity::class.java)
                intent.putExtra("url", recommendedUrl)
                intent.putExtra("pageTitle", activity.getString(R.string.recommended_caps))
                // This grid receives a sortable value of "no", while category grids pass "yes".
                intent.putExtra("sortable", "no")
                activity.startActivity(intent)
            }
        }
    }
}
