package app.recipebook.ui

/**
 * One shopping list: the recipe id its ingredients are stored under, and its title.
 */
class ShoppingList(val id: String, val title: String)
