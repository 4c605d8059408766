package app.recipebook.ui

/**
 * One recipe of the user's own recipes grid: its id, image and title, all nullable.
 */
class MyRecipeItem(
    @JvmField var id: String?,
    @JvmField var imageUrl: String?,
    @JvmField var title: String?
)
