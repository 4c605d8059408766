package app.recipebook.ui

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.view.Window
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.HomeActivity
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref

/**
 * One listener covers two screens, and action picks the branch. Each branch casts context and
 * data to a fixed type: 1 needs GridActivity and a
 * SharedPreferences.Editor, and anything else needs HomeActivity and a Ref.ObjectRef holding a
 * Dialog. A mismatch throws ClassCastException.
 */
class ActionClickListener2(
    private val context: AppCompatActivity,
    private val data: Any?,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            1 -> {
                val activity = context as GridActivity
                val dialog = Dialog(activity)
                // Window features must be requested before setContentView, so this order has to
                // stay.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.sort_dialog)
                val sortGroup = dialog.findViewById<RadioGroup>(R.id.sortGroup)
                val rbByPublished = dialog.findViewById<RadioButton>(R.id.rbByPublished)
                val rbByTitle = dialog.findViewById<RadioButton>(R.id.rbByTitle)
                val rbByYouTubeID = dialog.findViewById<RadioButton>(R.id.rbByYouTubeID)

                // sortOrder 1 checks title and 2 checks YouTube ID. Any other value, including an
                // unset one, falls back to published.
                when (activity.sortOrder) {
                    1 -> rbByTitle.isChecked = true
                    2 -> rbByYouTubeID.isChecked = true
                    else -> rbByPublished.isChecked = true
                }
                sortGroup.setOnCheckedChangeListener(SortOrderChangeListener(data as SharedPreferences.Editor, activity, dialog))
                dialog.show()
            }
            else -> {
                val activity = context as HomeActivity
                // Each click steps back one step. Going below step 0 closes the dialog instead,
                // and the index is clamped to 0 so it never goes negative.
                activity.videoStoryIndex--
                if (activity.videoStoryIndex < 0) {
                    activity.videoStoryIndex = 0
                    // data holds a reference to the dialog that is currently shown
                    ((data as Ref.ObjectRef<*>).element as Dialog).dismiss()
                } else {
                    activity.showVideoStory(activity.videoStoryIndex)
                }
            }
        }
    }
}
