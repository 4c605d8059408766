package app.recipebook.ui

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Toast
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.MyRecipeDetailActivity
import com.dalnetra.library.R

/**
 * One listener serves three click sources. kind decides how target is cast, so a kind paired with
 * the wrong target type throws ClassCastException.
 */
class ActionClickListener(
    private val position: Int,
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // The item id is placed in the query as it is.
            0 -> clickRecipe(target as HomeActivity, position)
            1 -> clickRecipefind(target as CommentsAdapter, position)
            else -> clickRecipe(target as CrossTextAdapter, position)
        }
    }

    private fun clickRecipe(activity: HomeActivity, position: Int) {
        val url = "${activity.contentServer}${activity.getString(R.string.folder)}/commoncodes/myrecipedetail.php?id=${activity.myRecipes[position].id}"

        val intent = Intent(activity, MyRecipeDetailActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("id", activity.myRecipes[position].id)
        intent.putExtra("pageTitle", activity.myRecipes[position].title)
        intent.putExtra("frompage", "home")

        activity.startActivity(intent)
    }

    private fun clickRecipefind(adapter: CommentsAdapter, position: Int) {
        // Only status "0" and "2" give feedback. Any other status makes the click do nothing.
        if (adapter.comments[position].status == "0") {
            Toast.makeText(
                adapter.context,
                adapter.context.getString(R.string.cbs_gridsearch_nonveg),
                Toast.LENGTH_SHORT
            ).show()
        } else if (adapter.comments[position].status == "2") {
            Toast.makeText(
                adapter.context,
                adapter.context.getString(R.string.cbs_gridsearch_vegan),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun clickRecipe(adapter: CrossTextAdapter, position: Int) {
        val s = adapter.items[position].name.toString()
        // A nonzero count means the name is already stored. The click then asks about removal
        // instead of inserting a duplicate row.
        val exists = adapter.dbHelper.getCount(s)

        if (exists != 0) {
            val context = adapter.context

            // Only ExtraLightTheme gets the light overlay. Every other theme gets DayNight,
            // including AppTheme, which is used when no theme is stored.
            val themeToUse =
                if (context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                        .getInt("theme", R.style.AppTheme) == R.style.ExtraLightTheme
                )
                    R.style.ThemeOverlay_AppCompat_Light
                else
                    R.style.ThemeOverlay_AppCompat_DayNight

            val builder =
                AlertDialog.Builder(ContextThemeWrapper(context, themeToUse))
            builder.setTitle(context.getString(R.string.cbs_gridsearch_dualsearch_removesub))
            builder.setPositiveButton(R.string.done_btn, RemoveCrossTextListener(adapter, s))
            builder.setNegativeButton(R.string.dialog_cancel, KeepCrossTextListener(adapter, s))
            builder.show()

        } else {
            // The database is closed right after the insert. notifyDataSetChanged then redraws
            // every row so the new entry shows.
            val db = adapter.dbHelper.writableDatabase
            val values = ContentValues()
            values.put("name", s)
            db.insert("crosstext", null, values)

            db.close()
            adapter.notifyDataSetChanged()

        }
    }

}
