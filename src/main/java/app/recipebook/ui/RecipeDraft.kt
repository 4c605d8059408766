package app.recipebook.ui

/**
 * A plain holder; every field starts null and stays so until set.
 */
class RecipeDraft {

    var name: String? = null
    var imageUrl: String? = null
    var description: String? = null
    var language: String? = null

}
