// The part of src/main/java/app/recipebook/ui/RecipeClickListener.kt kept out of the build: branches 3 to 7 and else lean on SDK calls that are no ConfigStore member (logEvent, handleButtonClick), on the premium helper, Vungle and AssistantActivity, or on another version's members that exist nowhere (RecipeStoreActivity.selectedItems/contentServer, VideoPreviewActivity.videoUrl); the app's screens do these inline.
import app.recipebook.config.ConfigStore
import com.google.android.material.snackbar.Snackbar
import com.melvonex.indianrecipes.GridActivity
import com.melvonex.indianrecipes.RecipeStoreActivity
import com.melvonex.indianrecipes.SettingsActivity
import com.melvonex.indianrecipes.VideoPreviewActivity
import com.dalnetra.library.aiassistant.AssistantActivity
        /**
         * temp and i start as empty and zero on every click, and only branch 3 builds on them.
         */
        var temp = ""
        var i = 0
            3 -> {
                ConfigStore.logEvent("recipe_finder_triggered")
                val activity = target as RecipeStoreActivity
                // Joins the selected item names with "|" for the finder query
                val size = activity.selectedItems.size
                // For items named a and b, temp becomes "a|b|", keeping a trailing separator.
                while (i < size) {
                    temp = temp + activity.selectedItems[i].name + "|"
                    i++
                }
                // The joined names go into the query string as they stand, followed by the
                // activity's lang and region values.
                val url = activity.contentServer + activity.getString(2131951869) +
                    "/commoncodes/recipefinderprocess.php?obj=" + temp + "&lang=" + activity.lang +
                    "&region=" + activity.region
                val intent = Intent(activity, GridActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("pageTitle", activity.getString(2131951895))
                intent.putExtra("sortable", "no")
                activity.startActivity(intent)
            }
            4 -> {
                ConfigStore.handleButtonClick((target as RecipePhotoAdapter).activity)
            }
            5 -> {
                ConfigStore.handleButtonClick(target as SettingsActivity)
            }
            6 -> {
                val activity = target as VideoPreviewActivity
                // A value without youtube.com is taken as a video id and turned into a watch URL.
                // This rewrites activity.videoUrl itself, so later uses see the full URL.
                if (!activity.videoUrl.contains("youtube.com")) {
                    activity.videoUrl = "https://www.youtube.com/watch?v=" + activity.videoUrl
                }
                // The plain-text share is a prefix string resource followed by the URL, offered
                // through a chooser with its own title resource.
                val intent = Intent("android.intent.action.SEND")
                intent.type = "text/plain"
                intent.putExtra("android.intent.extra.TEXT", activity.getString(2131952395) + activity.videoUrl)
                // The premium-helper call runs before the chooser starts.
                com.zipoapps.premiumhelper.d_2.a_2.a().g()
                activity.startActivity(Intent.createChooser(intent, activity.getString(2131952295)))
            }
            7 -> {
                val activity = target as AssistantActivity
                // Input that is empty or only whitespace is not sent. Instead, a long snackbar
                // anchored to the content layout appears and the field is cleared.
                if (!activity.inputField().text.toString().isBlank()) {
                    activity.sendMessage(activity.inputField().text.toString())
                } else {
                    val snackbar = Snackbar.make(activity.contentLayout(), activity.getString(2131952409), Snackbar.LENGTH_LONG)
                    snackbar.setAnchorView(activity.contentLayout())
                    snackbar.show()
                    activity.inputField().text.clear()
                }
            }
            else -> {
                com.vungle.ads.K_2.e(target as com.vungle.ads.K_2, view)
            }
