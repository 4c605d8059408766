/*
 * Runs one of several screen actions on a click, chosen by actionId and acting on target, which
 * each branch casts to the type it expects. The branches open an AlertDialog built from an
 * inflated layout, close a dialog, or start another activity. A target of the wrong type for its
 * id throws ClassCastException only when the view is clicked, and an id with no branch does
 * nothing.
 */
package app.recipebook.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.melvonex.indianrecipes.FavoriteDetailActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.UserProfileActivity
import com.melvonex.indianrecipes.VideoGridActivity
import com.melvonex.indianrecipes.VideoSearchActivity

class ActionClickListener6(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            1 -> {
                val activity = target as FavoriteDetailActivity
                val builder = AlertDialog.Builder(activity)
                // Branches 1 and 4 inflate the same layout resource with no parent, so the view is
                // attached only through the dialog builder.
                builder.setView(LayoutInflater.from(activity).inflate(2131558503, null))
                builder.show()
            }
            // Here target is the dialog itself, not an activity that owns it.
            2 -> (target as Dialog).dismiss()
            3 -> {
                val context = target as HomeActivity
                context.startActivity(Intent(context, SettingsActivity::class.java))
            }
            4 -> {
                val activity = target as MyRecipeDetailActivity
                val builder = AlertDialog.Builder(activity)
                builder.setView(LayoutInflater.from(activity).inflate(2131558503, null))
                builder.show()
            }
            5 -> {
                val adapter = target as SearchResultsAdapter
                val intent = Intent(adapter.activity, VideoSearchActivity::class.java)
                // The adapter's current query travels under the "search" key. Branch 6 below
                // starts its activity with no extras.
                intent.putExtra("search", adapter.searchQuery)
                adapter.activity.startActivity(intent)
            }
            6 -> {
                val adapter = target as RecommendAdapter
                val intent = Intent(adapter.activity, VideoGridActivity::class.java)
                adapter.activity.startActivity(intent)
            }
            7 -> {
                val context = target as SettingsActivity
                context.startActivity(Intent(context, UserProfileActivity::class.java))
            }
        }
    }
}
