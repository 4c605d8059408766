/*
 * Saves the sort choice from a radio group to preferences. It then restarts GridActivity with the
 * same url, pageTitle, sortable and paging extras, so the grid reloads in the new order.
 */
package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RadioGroup
import com.melvonex.indianrecipes.GridActivity

class SortOrderChangeListener(
    private val editor: SharedPreferences.Editor,
    private val activity: GridActivity,
    private val sortDialog: Dialog
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, id: Int) {
        // Two specific radio ids map to sortorder 2 and 1. Any other id, including -1 when the
        // group is cleared, stores 0.
        if (id == 2131362567) {
            editor.putInt("sortorder", 2)
            editor.commit()
        } else {
            if (id == 2131362560) {
                editor.putInt("sortorder", 1)
                editor.commit()
            } else {
                editor.putInt("sortorder", 0)
                editor.commit()
            }
        }
        // The old activity finishes before the new one starts, so the restarted grid replaces it
        // instead of stacking on it; its fields stay readable for the intent below.
        activity.finish()

        val intent = Intent(activity, GridActivity::class.java)
        intent.putExtra(
            "url",
            activity.urlRealString
        )
        intent.putExtra("pageTitle", activity.pageTitle)
        intent.putExtra(
            "sortable",
            activity.sortable
        )
        intent.putExtra("paging", activity.paging)
        activity.startActivity(intent)
        sortDialog.dismiss()

    }
}
