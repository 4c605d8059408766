/*
 * Passes the billing result of a purchase acknowledgement to HomeActivity.action30. Being an
 * object, it holds no state, so a single instance serves every acknowledgement call.
 */
package com.melvonex.indianrecipes

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

object HomeActivityLambda30 : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        HomeActivity.action30(billingResult)
    }
}
