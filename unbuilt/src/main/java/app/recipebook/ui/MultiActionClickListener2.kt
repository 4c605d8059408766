// The part of src/main/java/app/recipebook/ui/MultiActionClickListener2.kt kept out of the build: its else branch bookmarks a story by raw SQL with other-version VideoPreviewActivity members (videoId, argStoryimgurl, likeImageview(), …) and the missing actions.ActivityClickListener; VideoPreviewActivity bookmarks inline.
import actions.ActivityClickListener
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.android.material.snackbar.Snackbar
import com.melvonex.indianrecipes.VideoPreviewActivity

            else -> {
                // extra must be the VideoPreviewActivity, and target an IntRef holding the current
                // bookmark state, where any value above 0 counts as bookmarked.
                val act = extra as VideoPreviewActivity
                val wasFav = target as Ref.IntRef

                // Toggles the bookmark. A bookmarked story is deleted from kitchenstories by its
                // story URL, and any other story is inserted. The like icon and the IntRef are
                // updated to match, so the next click does the opposite.
                if (wasFav.element > 0) {
                    val dbHelper = act.db
                    val url = act.videoId

                    val db = dbHelper.writableDatabase
                    // The URL is bound as the ? argument. If no row matches, nothing is removed,
                    // but the icon and flag still switch to not bookmarked.
                    db.delete("kitchenstories", "storyurl = ?", arrayOf(url))
                    // The database is closed right after each write, and the next click opens a
                    // new one from the helper.
                    db.close()

                    act.likeImageview().setImageResource(R.drawable.like)
                    wasFav.element = 0

                    val snack = Snackbar.make(act.parentLayout, act.getString(R.string.msgremovedfromfav), Snackbar.LENGTH_SHORT)
                    snack.k()
                } else {
                    val dbHelper = act.db
                    val url = act.videoId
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
                        // storydesc is always stored empty for rows added here.
                        put("storydesc", "")
                    }

                    db.insert("kitchenstories", null, cv)
                    db.close()

                    act.likeImageview().setImageResource(R.drawable.likefilled)
                    wasFav.element = 1

                    val snack = Snackbar.make(act.parentLayout, act.getString(R.string.msgadtofavorites), Snackbar.LENGTH_SHORT)
                    // Only the added message gets an action button, and that button calls
                    // ActivityClickListener with selector 6.
                    snack.setAction(act.getString(R.string.closecaps), ActivityClickListener(act, 6))
                    snack.k()
                }
            }
