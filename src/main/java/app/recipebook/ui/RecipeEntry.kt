/*
 * Plain mutable record of five nullable strings for one recipe, all starting null.
 */
package app.recipebook.ui

class RecipeEntry {
    var id: String? = null
    var imageUrl: String? = null
    var title: String? = null
    var description: String? = null
    var author: String? = null
}
