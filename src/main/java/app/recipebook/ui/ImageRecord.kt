/*
 * Pairs a title, author and date with an image URL resolved from the id: noimage.jpg gives the
 * fixed placeholder, http ids pass through, and other ids join the storage base.
 */
package app.recipebook.ui

import app.recipebook.config.ConfigStore

class ImageRecord(imageResourceId: String, val title: String, val author: String, val date: String) {

    val imageUrl: String = if (imageResourceId.contains("noimage.jpg",false))
        "https://cdn.cookbook.example/assets/noimage.jpg"
    else {
        if (!(imageResourceId.startsWith("http",false)))
            ConfigStore.getString("storage_base_url","https://cdn.cookbook.example") + "/assets/" +imageResourceId
        else imageResourceId
    }
}
