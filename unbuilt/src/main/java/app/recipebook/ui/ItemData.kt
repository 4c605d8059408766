package app.recipebook.ui

/**
 * Plain holder of three nullable strings. All of them start as null.
 */
class ItemData {
    var first: String? = null
    var second: String? = null
    var third: String? = null
}
