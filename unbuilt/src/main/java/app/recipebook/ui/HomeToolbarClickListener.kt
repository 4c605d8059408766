// The part of src/main/java/app/recipebook/ui/HomeToolbarClickListener.kt kept out of the build: a premium-helper (com.zipoapps) call made before the premium screen opens; its relaunch target now stands as the app's PurchaseActivity.
import com.zipoapps.premium.relaunch.RelaunchActivity

                com.zipoapps.premiumhelper.d_2.a_2.a()
