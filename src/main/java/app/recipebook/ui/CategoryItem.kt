package app.recipebook.ui

/**
 * One category of the home feed: the category key that goes into the grid's query, its shown
 * title and its image.
 */
class CategoryItem(
    val category: String?,
    val title: String?,
    val imageUrl: String?
)
