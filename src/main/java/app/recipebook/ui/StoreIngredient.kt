/*
 * Turns the image reference into a full URL: relative names get the configured storage base plus
 * /assets/, and http links pass unchanged.
 */
package app.recipebook.ui

import app.recipebook.config.ConfigStore

class StoreIngredient(val id: String?, val title: String?, imageUrl: String) {
    val imageUrl: String

    init {
        var resolvedImage = imageUrl
        // Checked first, so any reference naming noimage.jpg, even a full link, becomes the fixed
        // placeholder.
        if (resolvedImage.contains("noimage.jpg", ignoreCase = false)) {
            resolvedImage = "https://storage.example/assets/noimage.jpg"
        } else if (!resolvedImage.startsWith("http", ignoreCase = false)) {
            val storageBase = ConfigStore.getString("storage_base_url", "https://storage.example")
            resolvedImage = storageBase + "/assets/" + resolvedImage
        }
        this.imageUrl = resolvedImage
    }
}
