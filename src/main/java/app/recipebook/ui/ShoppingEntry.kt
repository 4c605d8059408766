package app.recipebook.ui

/**
 * Holds one ingredient of a shopping list, as filled by getShoppingItems.
 */
class ShoppingEntry {
    var ingredient: String? = null
}
