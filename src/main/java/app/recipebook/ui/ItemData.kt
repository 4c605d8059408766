package app.recipebook.ui

/**
 * Plain holder of three nullable strings: id, image and title.
 */
class ItemData(
    @JvmField var first: String?,
    @JvmField var second: String?,
    @JvmField var third: String?
)
