/*
 * Mutable holder for one suggestion text, nullable until set.
 */
package app.recipebook.ui

class SearchSuggestion {
    var text: String? = null
}
