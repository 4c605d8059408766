package app.recipebook.ui

/**
 * A plain holder whose fields all stay null until set.
 */
class RecipeInfo {
    var id: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var description: String? = null
}
