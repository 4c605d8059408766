// The part of src/main/java/app/recipebook/ui/ActionClickListener2.kt kept out of the build: action 0 fills another version's AddMyRecipeActivity form (savedDetails, firstDetailInput()..eighthDetailInput() and FormDismissListener exist nowhere in this AddMyRecipeActivity, which fills its nutrition dialog inline).
import com.melvonex.indianrecipes.AddMyRecipeActivity
            /**
             * The casts to AddMyRecipeActivity and Dialog happen before the try, so a wrong
             * context or data type still throws ClassCastException. Only failures inside the try
             * are swallowed.
             */
            0 -> {
                val activity = context as AddMyRecipeActivity
                val dialog = data as Dialog
                try {
                    // savedDetails packs eight fields joined by "<br>", with "-" standing for an
                    // empty field. When all eight are "-", every input is cleared.
                    if (activity.savedDetails == "-<br>-<br>-<br>-<br>-<br>-<br>-<br>-") {
                        activity.firstDetailInput().setText("")
                        activity.secondDetailInput().setText("")
                        activity.thirdDetailInput().setText("")
                        activity.fourthDetailInput().setText("")
                        activity.fifthDetailInput().setText("")
                        activity.sixthDetailInput().setText("")
                        activity.seventhDetailInput().setText("")
                        activity.eighthDetailInput().setText("")
                    } else if (activity.savedDetails.contains("<br>")) {
                        // For example, "a<br>-<br>c<br>-<br>-<br>-<br>-<br>h" fills the first,
                        // third and eighth inputs and clears the rest. Fewer than eight parts
                        // throw IndexOutOfBoundsException after the earlier inputs are set, so the
                        // dialog is never shown. Text without "<br>" leaves the inputs unchanged.
                        val parts = activity.savedDetails.split("<br>")
                        if (parts[0] == "-") activity.firstDetailInput().setText("") else activity.firstDetailInput().setText(parts[0])
                        if (parts[1] == "-") activity.secondDetailInput().setText("") else activity.secondDetailInput().setText(parts[1])
                        if (parts[2] == "-") activity.thirdDetailInput().setText("") else activity.thirdDetailInput().setText(parts[2])
                        if (parts[3] == "-") activity.fourthDetailInput().setText("") else activity.fourthDetailInput().setText(parts[3])
                        if (parts[4] == "-") activity.fifthDetailInput().setText("") else activity.fifthDetailInput().setText(parts[4])
                        if (parts[5] == "-") activity.sixthDetailInput().setText("") else activity.sixthDetailInput().setText(parts[5])
                        if (parts[6] == "-") activity.seventhDetailInput().setText("") else activity.seventhDetailInput().setText(parts[6])
                        if (parts[7] == "-") activity.eighthDetailInput().setText("") else activity.eighthDetailInput().setText(parts[7])
                    }
                    dialog.show()
                    dialog.setOnDismissListener(FormDismissListener(activity, 0))
                } catch (ignored: Exception) {}
            }
