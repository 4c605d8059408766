// The part of src/main/java/app/recipebook/ui/ActionClickListener5.kt kept out of the build: type 0's ConfigStore.showInterstitial (no ConfigStore member: an ad-SDK call); type 5 (another version's ShoppinglistActivity dialog: AddShoppingItemListener and the AppTheme1/..._Dialog styles exist nowhere; ShoppinglistActivity adds items inline); types 8 to 11 and else (UpdateController exists nowhere; AppLovin, Yandex and premium-helper internals).
import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.EditText
import app.recipebook.config.ConfigStore
import app.recipebook.update.UpdateController
import com.melvonex.indianrecipes.ShoppinglistActivity
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import com.zipoapps.premium.start_like_pro.StartLikeProActivity
import com.zipoapps.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
            /**
             * Type 5 needs a ShoppinglistActivity target, and types 8 to 11 each cast target to a
             * different class. Any type not listed falls through to onStartLikeProClick, which
             * needs a PhSecretSettingsActivity.
             */
            5 -> onAddShoppingItemClick()
            8 -> onCheckUpdateClick()
            9 -> onNativeReloadClick(view)
            10 -> onBackClick(view)
            11 -> onRateDialogDone()
            else -> onStartLikeProClick()
            ConfigStore.showInterstitial(activity, 750)
    /**
     * Picks the dialog theme from the stored "theme" pref: only AppTheme1 gives AppTheme_Dialog.
     * Any other value, including the AppTheme default when the key is unset, gives
     * DarkAppTheme_Dialog. The view is inflated without a parent because the dialog attaches it.
     * The Add button's listener receives the EditText so it can read the typed item.
     */
    private fun onAddShoppingItemClick() {
        val activity = target as ShoppinglistActivity
        val inflater = LayoutInflater.from(activity)
        val dialogView = inflater.inflate(R.layout.add_shopping_item, null)
        val itemInput = dialogView.findViewById<EditText>(R.id.item_title)
        val sharedPref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        val currentTheme = sharedPref.getInt("theme", R.style.AppTheme)
        val dialogTheme = if (currentTheme == R.style.AppTheme1) R.style.AppTheme_Dialog else R.style.DarkAppTheme_Dialog
        val builder = AlertDialog.Builder(ContextThemeWrapper(activity, dialogTheme))
        builder.setView(dialogView)
        builder.setTitle(activity.getString(R.string.addItem))
        builder.setPositiveButton(R.string.add, AddShoppingItemListener(itemInput, activity))
        builder.show()
    }

    private fun onCheckUpdateClick() {
        (target as UpdateController).checkForUpdate()
    }

    /**
     * Passes the cast target and the clicked view to a static method of the target's own class.
     */
    private fun onNativeReloadClick(view: View?) {
        com.applovin.impl.q_2.b(target as com.applovin.impl.q_2, view)
    }

    /**
     * Follows the same pattern as the previous branch, with IntegrationInspectorActivity as both
     * the cast type and the owner of the static method.
     */
    private fun onBackClick(view: View?) {
        IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
    }

    /**
     * The "negative" call runs before the dialog is dismissed.
     */
    private fun onRateDialogDone() {
        com.zipoapps.premiumhelper.d_2.a_2.a().i.l("negative")
        val dialog = target as com.zipoapps.premiumhelper.ui.rate.e_2
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Uses the cast target as the context that launches StartLikeProActivity.
     */
    private fun onStartLikeProClick() {
        val context = target as PhSecretSettingsActivity
        context.startActivity(Intent(context, StartLikeProActivity::class.java))
    }
