package app.recipebook.ui

import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.dalnetra.library.AddMyRecipeActivity
import com.dalnetra.library.GridActivity
import com.dalnetra.library.HomeActivity
import com.dalnetra.library.R
import kotlin.jvm.internal.Ref

/**
 * One listener covers three screens, and action picks the branch. Each branch casts context and
 * data to a fixed type: 0 needs AddMyRecipeActivity and a Dialog, 1 needs GridActivity and a
 * SharedPreferences.Editor, and anything else needs HomeActivity and a Ref.ObjectRef holding a
 * Dialog. A mismatch throws ClassCastException, and only branch 0 catches it.
 */
class ActionClickListener2(
    private val context: AppCompatActivity,
    private val data: Any?,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = context as AddMyRecipeActivity
                val dialog = data as Dialog
                try {
                    // savedDetails holds eight fields joined by "<br>", with "-" for an empty
                    // field. All eight dashes clears every input.
                    if (activity.savedDetails == "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-") {
                        activity.firstDetailInput().setText("")
                        activity.secondDetailInput().setText("")
                        activity.thirdDetailInput().setText("")
                        activity.fourthDetailInput().setText("")
                        activity.fifthDetailInput().setText("")
                        activity.sixthDetailInput().setText("")
                        activity.seventhDetailInput().setText("")
                        activity.eighthDetailInput().setText("")
                    } else if (activity.savedDetails.contains("<br>")) {
                        // At least eight parts are needed. With fewer, parts[n] throws, the catch
                        // swallows it, and the dialog is never shown. If there is no "<br>" at
                        // all, the inputs keep their current text.
                        val parts = activity.savedDetails.split("<br>")
                        if (parts[0] == "-") activity.firstDetailInput().setText("") else activity.firstDetailInput().setText(parts[0])
                        if (parts[1] == "-") activity.secondDetailInput().setText("") else activity.secondDetailInput().setText(parts[1])
                        if (parts[2] == "-") activity.thirdDetailInput().setText("") else activity.thirdDetailInput().setText(parts[2])
                        if (parts[3] == "-") activity.fourthDetailInput().setText("") else activity.fourthDetailInput().setText(parts[3])
                        if (parts[4] == "-") activity.fifthDetailInput().setText("") else activity.fifthDetailInput().setText(parts[4])
                        if (parts[5] == "-") activity.sixthDetailInput().setText("") else activity.sixthDetailInput().setText(parts[5])
                        if (parts[6] == "-") activity.seventhDetailInput().setText("") else activity.seventhDetailInput().setText(parts[6])
                        if (parts[7] == "-") activity.eighthDetailInput().setText("") else activity.eighthDetailInput().setText(parts[7])
                    }
                    dialog.show()
                    // Setting the listener after show() still works, because it only runs when the
                    // dialog is later dismissed.
                    dialog.setOnDismissListener(FormDismissListener(activity, 0))
                } catch (ignored: Exception) {}
            }
            1 -> {
                val activity = context as GridActivity
                val dialog = Dialog(activity)
                // Window features must be requested before setContentView, so this order has to
                // stay.
                dialog.requestWindowFeature(1)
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
                activity.stepIndex--
                if (activity.stepIndex < 0) {
                    activity.stepIndex = 0
                    // data holds a reference to the dialog that is currently shown
                    ((data as Ref.ObjectRef<*>).element as Dialog).dismiss()
                } else {
                    activity.showStep(activity.stepIndex)
                }
            }
        }
    }
}
