/*
 * Mutable pair of nullable name and value strings.
 */
package app.recipebook.ui

class NameValue {
    var name: String? = null
    var value: String? = null
}
