// The part of src/main/java/app/recipebook/ui/ActionClickListener6.kt kept out of the build: actions 0, 9 call ConfigStore.handleButtonClick, which is no ConfigStore member (an SDK call); 8 calls UserProfileActivity.onActionClick, which exists nowhere; 10 restarts AssistantActivity (another version); 11, 12 and else lean on AppLovin and premium-helper internals.
import app.recipebook.config.ConfigStore
import com.melvonex.indianrecipes.DetailActivity
import com.melvonex.indianrecipes.VideoPreviewActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import com.zipoapps.premium.relaunch.RelaunchActivity
import com.zipoapps.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
            0 -> ConfigStore.handleButtonClick(target as DetailActivity)
            8 -> (target as UserProfileActivity).onActionClick()
            9 -> ConfigStore.handleButtonClick(target as VideoPreviewActivity)
            10 -> {
                // Restarts the assistant screen
                val activity = target as AssistantActivity
                activity.startActivity(Intent(activity, AssistantActivity::class.java))
                // Finishing after starting a fresh instance takes the old screen off the back
                // stack, so Back does not return to it.
                activity.finish()
            }
            11 -> com.applovin.impl.q_2.a(target as com.applovin.impl.q_2, view)
            12 -> (target as com.zipoapps.premiumhelper.ui.rate.e_2).dismissAllowingStateLoss()
            else -> {
                com.zipoapps.premiumhelper.d_2.a_2.a()
                val activity = target as PhSecretSettingsActivity
                val intent = Intent(activity, RelaunchActivity::class.java)
                intent.putExtra("source", "PHSecretActivity")
                activity.startActivity(intent)
            }
