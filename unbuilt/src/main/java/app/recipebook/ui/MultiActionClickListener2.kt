package app.recipebook.ui

import actions.ActivityClickListener
import android.app.Dialog
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.R
import com.dalnetra.library.VideoPreviewActivity
import kotlin.jvm.internal.Ref

/**
 * One listener serves four actions. The types of target and extra depend on action, and a
 * mismatched pair fails with ClassCastException at click time.
 */
class MultiActionClickListener2(
    val action: Int,   // action selector
    val target: Any,   // HomeActivity, SearchResultsAdapter2 or Ref.IntRef
    val extra: Any     // extra parameter
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = target as HomeActivity
                val dialog = extra as Dialog

                // Steps back one slide. At the first slide the index stays at 0 and the dialog
                // closes instead.
                activity.slideIndex -= 1
                if (activity.slideIndex < 0) {
                    activity.slideIndex = 0
                    dialog.dismiss()
                } else {
                    activity.loadSlide(activity.slideIndex)
                }
            }

            1 -> {
                val activity = target as HomeActivity
                val ref = extra as Ref.ObjectRef<Dialog>

                // Steps forward one story. Past the last story the index wraps to 0, the dialog
                // closes, and the first story's id is saved as the last one seen.
                activity.storyIndex += 1
                if (activity.storyIndex > activity.stories.size - 1) {
                    activity.storyIndex = 0
                    ref.element.dismiss()
                    val editor = activity.getSharedPreferences("pref", 0).edit()
                    editor.putString("kitchenstoryseen", activity.stories[0].id)
                    // commit writes synchronously, so the seen marker is stored before the button
                    // drawable changes.
                    editor.commit()
                    activity.storyButton().setBackgroundResource(R.drawable.unread_story)
                } else {
                    activity.showStory(activity.storyIndex)
                }
            }

            2 -> {
                val adapter = target as SearchResultsAdapter2
                val query = extra as String

                // Passing false fills the search box without submitting it, and the search is then
                // run directly.
                adapter.searchActivity.searchView().setQuery(query, false)
                adapter.searchActivity.search(query)
            }

            else -> {
                val act = extra as VideoPreviewActivity
                val wasFav = target as Ref.IntRef

                // This is a toggle. An element above 0 means the story is already a favourite, so
                // it is removed; otherwise it is inserted. The IntRef is shared, so the next click
                // sees the new state.
                if (wasFav.element > 0) {
                    val dbHelper = act.db
                    val url = act.storyurl

                    val db = dbHelper.writableDatabase
                    // Deletes every row with this storyurl, not just one.
                    db.delete("kitchenstories", "storyurl = ?", arrayOf(url))
                    db.close()

                    act.likeImageview().setImageResource(R.drawable.like)
                    wasFav.element = 0

                    val snack = Snackbar.make(act.parentLayout, act.getString(R.string.msgremovedfromfav), Snackbar.LENGTH_SHORT)
                    snack.k()
                } else {
                    val dbHelper = act.db
                    val url = act.storyurl
                    val image = act.argStoryimgurl.toString()

                    val auther = act.argAuther.toString()
                    val autherimg = act.argAutherimg.toString()
                    val storytitle = act.argStorytitle.toString()

                    val db: SQLiteDatabase = dbHelper.writableDatabase

                    val cv = ContentValues().apply {
                        put("storyurl", url)
                        put("storyimgurl", image)
                        put("auther", auther)
                        put("autherimg", autherimg)
                        put("storytitle", storytitle)
                        // storydesc is always stored empty.
                        put("storydesc", "")
                    }

                    db.insert("kitchenstories", null, cv)
                    db.close()

                    act.likeImageview().setImageResource(R.drawable.likefilled)
                    wasFav.element = 1

                    val snack = Snackbar.make(act.parentLayout, act.getString(R.string.msgadtofavorites), Snackbar.LENGTH_SHORT)
                    // The close action is offered only when a favourite is added.
                    snack.setAction(act.getString(R.string.closecaps), ActivityClickListener(act, 6))
                    snack.k()
                }
            }
        }
    }
}
