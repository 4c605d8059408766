// The part of src/main/java/app/recipebook/ui/HomeClickListener2.kt kept out of the build: kind 1's request through CommentsActivity members that exist nowhere (contentServer, currentEmail(), currentLang(), sendRequest(); the screen's own deleteComment does it), and the RateBarDialog branch on premium-helper internals.
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.zipoapps.premiumhelper.ui.rate.RateBarDialog
import java.util.Locale

                /**
                 * The progress bar is made visible before the request is sent, and nothing in this
                 * branch hides it again.
                 */
                val progressBar = commentsActivity.progressBar
                progressBar.visibility = View.VISIBLE

                val finalUrl =
                    if (receiverId == "-") {
                        "${commentsActivity.contentServer}${commentsActivity.getString(R.string.folder)}/commoncodes/communitydelete.php?email=${commentsActivity.currentEmail()}&recipeid=" +
                                "$receiverId&id=$posterId&lang=${commentsActivity.currentLang()}"
                    } else {
                        "${commentsActivity.contentServer}${commentsActivity.getString(R.string.folder)}/commoncodes/communitydelete.php?email=${commentsActivity.currentEmail()}&recipeid=" +
                                "$receiverId&id=$posterId&lang=${commentsActivity.currentLang()}"
                    }

                /**
                 * The delete request goes out through the comments screen. Its query carries the
                 * current email, receiverId as recipeid, posterId as id, and the current language.
                 */
                commentsActivity.sendRequest(finalUrl)

            else -> clicktobackground(target as RateBarDialog.d_2, position)

    /**
     * Applies a tapped position in the rating bar. The configured rate type picks a style, every
     * item's look is recomputed for the chosen index, and the index is stored before the list is
     * redrawn. The dialog's controls are then switched according to whether the chosen item's
     * rating is 5.
     */
    private fun clicktobackground(adapter: RateBarDialog.d_2, id: Int) {
        val premiumHelper = com.zipoapps.premiumhelper.d_2.D.a()
        val rateUsType = b7.g_2.R
        val key = rateUsType.a
        val defaultValue = rateUsType.b
        val configuration = premiumHelper.j
        // The remote value is cast to String, and this throws ClassCastException if the
        // configuration returns any other type or null.
        val value = configuration.a(configuration, key, defaultValue) as String
        // The value is upper-cased with Locale.ROOT before valueOf, so matching against the enum
        // constant names ignores case and does not follow device locale rules.
        val rateType = try {
            e7.b_2.e_2.valueOf(value.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            R9.a_2.a.c(
                "Invalid remote value for for '" + key.javaClass.simpleName + "': " + value +
                        ". Returning key's default value."
            )
            e7.b_2.e_2.valueOf((defaultValue as String).uppercase(Locale.ROOT))
        }

        // The configured rate type decides how each bar item looks for the chosen rating
        val rateStyle: RateBarDialog.b_2 = when (rateType) {
            // Only SMILES selects the first style class; every other rate type falls to the
            // second.
            e7.b_2.e_2.SMILES -> com.zipoapps.premiumhelper.ui.rate.a_2()
            else -> com.zipoapps.premiumhelper.ui.rate.b_2()
        }
        val items = adapter.k
        val size = items.size
        // Every item is restyled, not just the tapped one, because the style is computed from both
        // the item index and the chosen index.
        for (i in 0 until size) {
            (items[i] as RateBarDialog.c_2).d = rateStyle.a(i, id)
        }
        adapter.l = id
        adapter.notifyDataSetChanged()

        // The rating is read from the chosen item, so id must be a valid index into items or this
        // throws IndexOutOfBoundsException.
        val rating = (items[id] as RateBarDialog.c_2).a
        val dialog = adapter.j.`this$0`
        // A rating of 5 shows and enables the submit button and hides the other control; any other
        // rating reverses both.
        dialog.i?.visibility = if (rating == 5) View.VISIBLE else View.GONE
        dialog.p?.visibility = if (rating != 5) View.VISIBLE else View.GONE
        dialog.i?.isEnabled = rating == 5
        if (rating == 5) {
            val submitButton = dialog.i
            if (submitButton != null) {
                val context = dialog.requireContext()
                val style = dialog.f
                // The background uses dialog.f when it is set and otherwise falls back to the
                // value held by dialog.q, which is also passed as the second argument in both
                // cases.
                submitButton.background = s7.c_2.b(
                    context,
                    style ?: (dialog.q.value as s7.d_2),
                    dialog.q.value as s7.d_2
                )
            }
            val textColor = dialog.f?.f
            if (textColor != null) {
                val colorRes = textColor.toInt()
                val button = dialog.i
                if (button != null) {
                    val context = dialog.requireContext()
                    val color = ContextCompat.getColor(context, colorRes)
                    // Disabled state uses a semi-transparent variant of the same color
                    val colors = intArrayOf(
                        Color.argb(176, Color.red(color), Color.green(color), Color.blue(color)),
                        color
                    )
                    // States and colors are paired by index: the first color applies while the
                    // button is not enabled, and the second applies while it is.
                    val states = arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_enabled)
                    )
                    button.setTextColor(ColorStateList(states, colors))
                }
            }
        }
    }
