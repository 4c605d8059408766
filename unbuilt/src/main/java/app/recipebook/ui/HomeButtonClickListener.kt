// The part of src/main/java/app/recipebook/ui/HomeButtonClickListener.kt kept out of the build: its kind 0 opens AssistantActivity, which belongs to another version and exists nowhere.
import com.dalnetra.library.aiassistant.AssistantActivity

            0 -> {
                activity.startActivity(
                    Intent(activity, AssistantActivity::class.java)
                )
            }
