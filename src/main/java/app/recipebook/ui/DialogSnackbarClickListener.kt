/*
 * Steps the host activity's kitchen-story position back by one on click. Only action 0 has a
 * branch, and for it target must be a HomeActivity and extra a Ref holding a Dialog, or the casts
 * fail.
 */
package app.recipebook.ui

import android.app.Dialog
import android.view.View
import com.melvonex.indianrecipes.HomeActivity
import kotlin.jvm.internal.Ref

/**
 * Action 0 steps back through stories.
 */
class DialogSnackbarClickListener(
    val action: Int,         // action selector
    val target: Any,         // target: HomeActivity or Snackbar
    val extra: Any           // extra param: Ref.ObjectRef or OnClickListener
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = target as HomeActivity
                val ref = extra as Ref.ObjectRef<Dialog>

                activity.kitchenStoryIndex -= 1
                // From index 0 the step gives -1, so the index is reset to 0 and the dialog closes
                // instead of showing a story.
                if (activity.kitchenStoryIndex < 0) {
                    activity.kitchenStoryIndex = 0
                    ref.element.dismiss()
                } else {
                    activity.showKitchenStory(activity.kitchenStoryIndex)
                }
            }
        }
    }
}
