/*
 * Hands the billing result and purchase list from a purchases query to HomeActivity.action31,
 * along with the captured preferences editor and activity.
 */
package com.melvonex.indianrecipes

import android.content.SharedPreferences
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class HomeActivityLambda31(
    private val editor: SharedPreferences.Editor,
    private val activity: HomeActivity
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, list: List<Purchase>) {
        HomeActivity.action31(editor, activity, billingResult, list)
    }
}
