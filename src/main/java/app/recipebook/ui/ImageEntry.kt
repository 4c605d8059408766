/*
 * Resolves an image id into a display URL next to a title and subtitle: noimage.jpg ids get a
 * fixed placeholder, ids starting with http pass unchanged, and all others join the configured
 * storage base.
 */
package app.recipebook.ui

import app.recipebook.config.ConfigStore

class ImageEntry(imageResourceId: String, val title: String, val subtitle: String) {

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
