package app.recipebook.ui

import android.app.AlertDialog
import android.view.View
import com.melvonex.indianrecipes.R
import kotlin.jvm.internal.Ref

/**
 * The tap dialog of a photo in MyRecipeImagesAdapter: one button opens the recipe the photo belongs
 * to, the other deletes the photo through MyRecipeImagesActivity.deleteMyRecipeImage.
 */
class RecipeImageTapListener(
    private val adapter: MyRecipeImagesAdapter,
    private val position: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = adapter.recipeImagesActivity
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(activity.getString(R.string.myrecipeimage_choose))
        builder.setPositiveButton(activity.getString(R.string.myrecipeimage_open), DetailClickListener(adapter, position.element))
        builder.setNegativeButton(activity.getString(R.string.myrecipeimage_delete)) { _, _ ->
            activity.deleteMyRecipeImage(adapter.items[position.element].id!!)
        }
        builder.show()
    }
}
