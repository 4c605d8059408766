package app.recipebook.ui

/**
 * One row of the recipe table, a stored favourite.
 */
class FavoriteItem(
    @JvmField val id: String,
    @JvmField val recipeName: String?,
    @JvmField val imageUrl: String?,
    @JvmField val duration: String?,
    @JvmField val ingredients: String?,
    @JvmField val directions: String?,
    @JvmField val servings: String?,
    @JvmField val calory: String?,
    @JvmField val nutFacts: String?
)
