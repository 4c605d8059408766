package app.recipebook.ui

/**
 * One post of the chef community or of a recipe's reviews, as community2.php lists it: body is the
 * message (HTML, line breaks as <br>), photoUrl and userName are the poster's picture and name,
 * status is the approval status ("0" pending, "1" approved, "2" rejected).
 */
class CommentItem(
    val id: String,
    val recipeId: String,
    val body: String,
    val photoUrl: String,
    val userName: String,
    val email: String,
    val status: String
)
