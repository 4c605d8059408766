/*
 * Sells premium access through Google Play Billing. onCreate picks a theme from "pref", builds the
 * views and shows a blocking progress dialog. It then calls connectBillingClient, which asks Play
 * for the prices of two subscriptions and one one-time product; each answer fills a price label,
 * keeps its SkuDetails, closes the dialog and reveals the layout. Tapping a card starts a purchase
 * with the stored SkuDetails, and the result comes back through purchasesUpdatedListener to
 * handlePurchase, which writes "premiumuser" = 1 and restarts HomeActivity. The restore button
 * builds a fresh client and runs queryPurchases, which checks subscriptions first and then
 * one-time purchases.
 */
package com.melvonex.indianrecipes

import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.firebase.analytics.FirebaseAnalytics

class PurchaseActivity : AppCompatActivity() {

    /**
     * Price labels, filled from SkuDetails.price once the matching product details arrive.
     */
    lateinit var monthlyrate: TextView
    lateinit var yearlyrate: TextView
    lateinit var onetimerate: TextView
    lateinit var monthlycard: CardView
    lateinit var yearlycard: CardView
    lateinit var onetimecard: CardView
    /**
     * Becomes visible when any returned subscription has a non-empty free trial period, and is
     * never hidden again.
     */
    lateinit var freetrialmsg: TextView
    /**
     * Starts INVISIBLE and is shown by the first matching product result, so the user never sees
     * empty price cards.
     */
    lateinit var hostRelativelayout: RelativeLayout
    /**
     * Replaced on every reconnect and by the restore button, so each use goes through whichever
     * client was built last; the `!!` uses assume connectBillingClient has already run.
     */
    var billingClient: BillingClient? = null
    /**
     * Null until the matching query returns; the card click handlers check this and show a "please
     * wait" toast while it is still null.
     */
    var skudetailsmonthly: SkuDetails? = null
    var skudetailsyearly: SkuDetails? = null
    var skudetailsonetime: SkuDetails? = null
    /**
     * 1 selects DarkTheme, 0 selects AppTheme; it is set in onCreate before setTheme is called.
     */
    var themeflag: Int = 0
    /**
     * Assigned in onCreate before connectBillingClient, because the client builder reads it and an
     * unassigned lateinit would throw.
     */
    lateinit var purchasesUpdatedListener: PurchasesUpdatedListener
    lateinit var managesubscriptionbtn: Button

    /**
     * Non-cancelable wait dialog; its cancel button finishes the whole activity, because back
     * presses and outside taps do not close it.
     */
    lateinit var progressDialog: Dialog
    lateinit var progressTextview: TextView
    lateinit var cancelbutton: Button

    /**
     * Builds a client bound to purchasesUpdatedListener and connects it; product queries are
     * issued only after setup reports OK.
     */
    fun connectBillingClient() {
        billingClient = BillingClient.newBuilder(this@PurchaseActivity).setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            // Each disconnect ends the client and starts a whole new connect-and-query cycle, so
            // prices are fetched again after a reconnect.
            override fun onBillingServiceDisconnected() {
                // Drop the broken client and connect again with a fresh one
                billingClient!!.endConnection()
                billingClient = null
                connectBillingClient()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any setup result other than OK sends no query, so the dialog stays up and the
                // layout stays hidden.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                    val skuList = ArrayList<String>()
                    skuList.add("recipes_monthly3")
                    skuList.add("recipes_yearly3")

                    val skuList2 = ArrayList<String>()
                    skuList2.add("recipes_inapp")

                    // Subscriptions and one-time products need separate queries, because each
                    // SkuDetailsParams carries a single SkuType.
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)

                    val params2 = SkuDetailsParams.newBuilder()
                    params2.setSkusList(skuList2).setType(BillingClient.SkuType.INAPP)

                    // View updates go through runOnUiThread, so they run on the main thread
                    // whichever thread delivers the callback.
                    billingClient!!.querySkuDetailsAsync(params.build())
                    { billingresult, skudetailsList ->
                        if (billingresult.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (skudetailsList != null) {
                                runOnUiThread(java.lang.Runnable {
                                    // Products are matched by their exact id; any other id that
                                    // comes back fills no label.
                                    for (skudetails in skudetailsList) {
                                        if (skudetails.sku.equals("recipes_monthly3")) {
                                            // If the price is "₹99.00" and R.string.month resolves
                                            // to "month", the label reads "₹99.00 / month".
                                            monthlyrate.text = skudetails.price + " / " + getString(R.string.month)
                                            skudetailsmonthly = skudetails

                                            try {
                                                // The check skips dismissal while the activity is
                                                // finishing or destroyed, and any exception from
                                                // dismiss is ignored so it cannot end the callback.
                                                if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss()
                                                }
                                            } catch (e: Exception) {
                                            }
                                            // Whichever product arrives first reveals the layout;
                                            // later results find the dialog already closed,
                                            // because isShowing is false.
                                            hostRelativelayout.visibility = View.VISIBLE

                                        } else if (skudetails.sku.equals("recipes_yearly3")) {
                                            yearlyrate.text = skudetails.price + " / " + getString(R.string.year)
                                            skudetailsyearly = skudetails

                                            try {
                                                if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss()
                                                }
                                            } catch (e: Exception) {
                                            }
                                            hostRelativelayout.visibility = View.VISIBLE
                                        }
                                        // This check runs for every returned subscription, matched
                                        // or not; an empty string means no trial.
                                        val freetrialperiod = skudetails.freeTrialPeriod
                                        if (freetrialperiod.length > 0) {
                                            freetrialmsg.visibility = View.VISIBLE
                                        }
                                    }
                                })
                            }
                        } else if (billingresult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            runOnUiThread {
                                Toast.makeText(this@PurchaseActivity, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
                            }

                        }
                    }

                    // Runs at the same time as the subscription query; the two callbacks can
                    // finish in either order and each one can reveal the layout.
                    billingClient!!.querySkuDetailsAsync(params2.build())
                    { billingresult, skudetailsList ->
                        if (billingresult.responseCode == BillingClient.BillingResponseCode.OK) {
                            if (skudetailsList != null) {
                                runOnUiThread(java.lang.Runnable {
                                    for (skudetails in skudetailsList) {
                                        if (skudetails.sku.equals("recipes_inapp")) {
                                            // The one-time price is shown on its own, with no
                                            // period suffix.
                                            onetimerate.text = skudetails.price
                                            skudetailsonetime = skudetails

                                            try {
                                                if (!isFinishing && !isDestroyed && progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss()
                                                }
                                            } catch (e: Exception) {
                                            }
                                            hostRelativelayout.visibility = View.VISIBLE
                                        }
                                    }
                                })
                            }
                        } else if (billingresult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            runOnUiThread {
                                Toast.makeText(this@PurchaseActivity, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * Only PURCHASED entries count; pending or other states are ignored here. The premium flag is
     * written right after the acknowledge request is sent, without waiting for its callback.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgePurchaseResponseListener { billingresult ->

                })
            }
            // commit writes synchronously, so the flag is on disk before HomeActivity starts.
            val pref1 = getSharedPreferences("pref", MODE_PRIVATE)
            val editor1: SharedPreferences.Editor = pref1.edit()
            editor1.putInt("premiumuser", 1)
            editor1.commit()
            // Posted to the main thread because this method is reached from billing callbacks.
            runOnUiThread { Toast.makeText(this@PurchaseActivity, getString(R.string.congrats_premium_member), Toast.LENGTH_SHORT).show() }
            val intent = Intent(this@PurchaseActivity, HomeActivity::class.java)
            // CLEAR_TASK with NEW_TASK replaces the whole back stack with HomeActivity, so back
            // cannot return to this screen. Each purchased entry handled starts it again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // theme_selection 0 follows the system night mode, 1 forces light and 2 forces dark; the
        // choice is also saved under "theme".
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        val themeselection = pref.getInt("theme_selection", 0)
        val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
        when (themeselection) {
            // Follow the system night mode
            0 -> {
                // For example, a device in night mode gives UI_MODE_NIGHT_YES, so DarkTheme is
                // saved and themeflag becomes 1. Any theme_selection outside 0 to 2 writes nothing
                // and keeps themeflag at 0.
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        editor.putInt("theme", R.style.DarkTheme)
                        editor.commit()
                        themeflag = 1
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        editor.putInt("theme", R.style.AppTheme)
                        editor.commit()
                        themeflag = 0
                    }
                }
            }
            1 -> {
                editor.putInt("theme", R.style.AppTheme)
                editor.commit()
                themeflag = 0
            }
            2 -> {
                editor.putInt("theme", R.style.DarkTheme)
                editor.commit()
                themeflag = 1
            }
        }
        // setTheme has to come before setContentView, or the inflated views would not get the
        // chosen theme.
        if (themeflag == 1) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.AppTheme)
        }

        setContentView(R.layout.activity_purchase)

        val purchase_heading = findViewById<TextView>(R.id.purchase_heading)
        monthlyrate = findViewById<TextView>(R.id.monthlyrate)
        yearlyrate = findViewById<TextView>(R.id.yearlyrate)
        onetimerate = findViewById<TextView>(R.id.onetimerate)
        monthlycard = findViewById(R.id.monthlycard)
        yearlycard = findViewById(R.id.yearlycard)
        onetimecard = findViewById(R.id.onetimecard)
        freetrialmsg = findViewById<TextView>(R.id.freetrialmsg)
        val buttonRestore = findViewById<Button>(R.id.button_restore)
        val closebutton = findViewById<ImageView>(R.id.close_button)
        val termsofuse = findViewById<TextView>(R.id.termsofuse)
        managesubscriptionbtn = findViewById<Button>(R.id.managesubscriptionbtn)
        hostRelativelayout = findViewById<RelativeLayout>(R.id.hostRelativelayout)
        // Hidden until at least one product price has loaded.
        hostRelativelayout.visibility = View.INVISIBLE

        progressDialog = Dialog(this@PurchaseActivity)
        progressDialog.setCancelable(false)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progressDialog.setContentView(R.layout.dialogbox_progress)
        progressTextview = progressDialog.findViewById<TextView>(R.id.progressTextview)
        cancelbutton = progressDialog.findViewById<Button>(R.id.cancelbutton)
        progressTextview.text = getString(R.string.please_wait)
        cancelbutton.setOnClickListener { v: View? -> finish() }
        progressDialog.show()

        closebutton.setOnClickListener {
            onBackPressed()
        }
        // An OK result with a list sends each purchase to handlePurchase; a user cancel and every
        // other error code do nothing.
        purchasesUpdatedListener = PurchasesUpdatedListener { billingresult, purchasesList ->
            if (billingresult.responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                for (purchase in purchasesList) {
                    handlePurchase(purchase)
                }
            } else if (billingresult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            } else {
            }
        }

        // Must stay after the listener assignment above, because building the client reads
        // purchasesUpdatedListener.
        connectBillingClient()

        // Starts the Play purchase sheet for the stored monthly details; the outcome arrives later
        // through purchasesUpdatedListener, not through the returned code.
        monthlycard.setOnClickListener(View.OnClickListener {
            if (skudetailsmonthly != null) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skudetailsmonthly!!)
                        .build()
                val responseCode = billingClient!!.launchBillingFlow(this@PurchaseActivity, billingFlowParams).responseCode
            } else {
                Toast.makeText(this@PurchaseActivity, getString(R.string.please_wait_or_reload), Toast.LENGTH_SHORT).show()

            }
        })
        // Same flow as the monthly card, using the yearly subscription details.
        yearlycard.setOnClickListener(View.OnClickListener {
            if (skudetailsyearly != null) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skudetailsyearly!!)
                        .build()
                val responseCode = billingClient!!.launchBillingFlow(this@PurchaseActivity, billingFlowParams).responseCode
            } else {
                Toast.makeText(this@PurchaseActivity, getString(R.string.please_wait_or_reload), Toast.LENGTH_SHORT).show()

            }
        })
        // Same flow for the one-time product, whose purchase also goes through handlePurchase.
        onetimecard.setOnClickListener(View.OnClickListener {
            if (skudetailsonetime != null) {
                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skudetailsonetime!!)
                        .build()
                val responseCode = billingClient!!.launchBillingFlow(this@PurchaseActivity, billingFlowParams).responseCode
            } else {
                Toast.makeText(this@PurchaseActivity, getString(R.string.please_wait_or_reload), Toast.LENGTH_SHORT).show()

            }
        })

        // Replaces billingClient with a new instance bound to the same listener; this client's
        // disconnect callback does nothing, and any exception while building or connecting is
        // ignored.
        buttonRestore.setOnClickListener(View.OnClickListener {
            try {
                billingClient = BillingClient.newBuilder(this@PurchaseActivity).setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build()
                billingClient!!.startConnection(object : BillingClientStateListener {
                    override fun onBillingServiceDisconnected() {

                    }

                    override fun onBillingSetupFinished(billingResult: BillingResult) {
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // The purchase history is read only after this client reports a
                            // successful setup.
                            queryPurchases()
                        }
                    }
                })
            } catch (e: Exception) {
            }
        })

        // Opens the Play Store subscription management page in a browser or the Play app.
        managesubscriptionbtn.setOnClickListener(View.OnClickListener {
            val browserIntent = Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(browserIntent)
        })

        // Any exception from startActivity, for example when no app can open the link, is ignored.
        termsofuse.setOnClickListener(View.OnClickListener {
            try {
                val browserIntent1 = Intent("android.intent.action.VIEW",
                        Uri.parse("http://apps.example/terms.php"))
                startActivity(browserIntent1)
            } catch (e: Exception) {
            }
        })

        // The event name is the app name string followed by "_Purchase_Activity"; any analytics
        // failure is ignored.
        try {
            val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this@PurchaseActivity)
            val bundle: Bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PurchaseActivity")
            mFirebaseAnalytics.logEvent(getString(R.string.appname) + "_Purchase_Activity", bundle)
        } catch (e: Exception) {
        }
    }

    /**
     * Checks subscriptions and falls back to one-time purchases only when no subscription is
     * PURCHASED; "premiumuser" is reset to 0 only when neither list has a PURCHASED entry. The
     * same editor serves both nested callbacks.
     */
    fun queryPurchases() {
        val pref = this@PurchaseActivity.getSharedPreferences("pref", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = pref.edit()

        // Subscriptions first, then one-time purchases
        billingClient!!.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        { billingresult, subscriptionlist ->
            if (subscriptionlist.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                // For example, one PURCHASED subscription sets the flag here and shows the
                // restored toast; the in-app query is then skipped.
                editor.putInt("premiumuser", 1)
                editor.commit()
                runOnUiThread {
                    Toast.makeText(this@PurchaseActivity, resources.getString(R.string.sub_restored), Toast.LENGTH_SHORT).show()

                }
                // handlePurchase skips entries that are not PURCHASED, so only purchased ones
                // acknowledge and navigate.
                for (purchase in subscriptionlist) {
                    handlePurchase(purchase)
                }
            } else {
                // Reached when no subscription is PURCHASED. For example, a pending subscription
                // plus a purchased one-time product still gives premiumuser = 1 through this
                // branch.
                billingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP)
                { billingresult, inapplist ->
                    if (inapplist.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                        editor.putInt("premiumuser", 1)
                        editor.commit()
                        for (purchase in inapplist) {
                            handlePurchase(purchase)
                        }
                    } else {
                        // Clears any earlier premium flag, so a restore with no purchases
                        // downgrades the stored state.
                        editor.putInt("premiumuser", 0)
                        editor.commit()
                        runOnUiThread {
                            Toast.makeText(this@PurchaseActivity, resources.getString(R.string.sub_no_records), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }


}
