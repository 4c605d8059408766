package app.recipebook.ui

/**
 * One photo of the home screen's user-photo feed: the recipe it shows, the picture, and the name
 * and own picture of the user who sent it. Every field starts null and stays so until set.
 */
class UserPhoto {

    var recipeId: String? = null
    var imageUrl: String? = null
    var userName: String? = null
    var userPhoto: String? = null

}
