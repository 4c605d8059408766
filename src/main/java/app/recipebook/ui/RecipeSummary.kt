/*
 * Holds a recipe's id, name, duration, calories and favorite count as strings, and resolves its
 * image URL: noimage.jpg gives a placeholder, http ids pass through, and others join the storage
 * base.
 */
package app.recipebook.ui

import app.recipebook.config.ConfigStore

class RecipeSummary(@JvmField val id: String, imageResourceId: String, @JvmField val name: String, @JvmField val duration: String, @JvmField val calories: String, @JvmField val favCount: String) {
    val imageUrl: String =
        if (imageResourceId.contains("noimage.jpg",false))
            "https://cdn.cookbook.example/assets/noimage.jpg"
        else {
            if (!(imageResourceId.startsWith("http",false)))
                ConfigStore.getString("storage_base_url","https://cdn.cookbook.example") + "/assets/"+imageResourceId
            else
                imageResourceId
    }
}
