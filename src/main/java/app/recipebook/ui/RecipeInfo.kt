package app.recipebook.ui

/**
 * A plain holder of one uploaded photo: its id, the recipe id, the image and its review status.
 * description stays null until set.
 */
class RecipeInfo(
    @JvmField var id: String?,
    @JvmField var recipeId: String?,
    @JvmField var imageUrl: String?,
    @JvmField var status: String?
) {
    @JvmField var description: String? = null
}
