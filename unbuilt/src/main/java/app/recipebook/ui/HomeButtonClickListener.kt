package app.recipebook.ui

import android.content.Intent
import android.view.View
import com.dalnetra.library.GridActivity
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.R
import com.dalnetra.library.aiassistant.AssistantActivity

class HomeButtonClickListener(
    private val activity: HomeActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // kind 0 opens the assistant. Any other value opens the recommended grid.
        when (kind) {
            0 -> {
                activity.startActivity(
                    Intent(activity, AssistantActivity::class.java)
                )
            }
            else -> {
                // This path is appended directly to contentServer without the folder string, so
                // the server value must end with "/".
                val l_login = "${activity.contentServer}hbrecipesvideos/recommendgrid.php?userid=" +
                        "${activity.android_id}&lang=${activity.currentLang()}&region=${activity.currentRegion()}"
                val intent = Intent(activity, GridActivity::class.java)
                intent.putExtra("url", l_login)
                intent.putExtra("pageTitle", activity.getString(R.string.recommended_caps))
                // The recommended grid is opened with "sortable" set to "no", while category grids
                // pass "yes".
                intent.putExtra("sortable", "no")
                activity.startActivity(intent)
            }
        }
    }
}
