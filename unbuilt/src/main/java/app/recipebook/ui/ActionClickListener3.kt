package app.recipebook.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.ImageView

import app.recipebook.assistant.MessagesFragment
import app.recipebook.config.ConfigStore
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.dalnetra.library.DetailActivity
import com.dalnetra.library.MyRecipeDetailActivity
import com.dalnetra.library.VideosActivity
import com.dalnetra.library.VideosBookmarkedActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import com.zipoapps.premiumhelper.ui.settings.secret.PhSecretSettingsActivity

/**
 * One listener for many screens, chosen by actionId. target must have the type its branch casts
 * to, or onClick throws ClassCastException.
 */
class ActionClickListener3(val target: Any, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                // Shows the recipe image in a dialog
                val detailActivity = target as DetailActivity
                val src = detailActivity.imageurl
                val dialog = Dialog(detailActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(2131558495)
                val texter = dialog.findViewById<ImageView>(2131362532)
                val glideRequest = com.bumptech.glide.b_2.c(detailActivity).g(detailActivity)
                val requestBuilder = glideRequest.k(src)
                val requestOptions = x1.i()
                requestBuilder.m(x1.l_2.b, requestOptions, true).B(texter)
                val window = dialog.window
                // A transparent window background shows only the image, without the default dialog
                // frame.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.show()
            }

            1 -> {
                val myRecipeDetailActivity = target as MyRecipeDetailActivity
                ConfigStore.handleClick(myRecipeDetailActivity)
            }

            2 -> {
                val videosActivity = target as VideosActivity
                val videosIntent = Intent(videosActivity, VideosBookmarkedActivity::class.java)
                videosActivity.startActivity(videosIntent)
            }

            3 -> (target as AssistantActivity).onBackPressedDispatcher.d()
            4 -> {
                val messagesFragment = target as MessagesFragment
                val edtvQuestion = messagesFragment.edtvQuestion
                // While edtvQuestion is null the click does nothing.
                if (edtvQuestion != null) {
                    edtvQuestion.text?.clear()
                    messagesFragment.showNewChatWarningDilaog()
                }
            }

            5 -> {
                // Logs the purchase start and runs the offer coroutine
                val phIapActivity = target as Y6.f_2
                val viewModel = phIapActivity.k()
                val product = viewModel.n
                // With no product loaded the click is ignored.
                if (product != null) {
                    // In debug mode, a product whose a() string is empty only runs viewModel.g().
                    // No Purchase_started event is logged.
                    if (com.zipoapps.premiumhelper.d_2.a_2.a().j.b.isDebugMode && product.a().length == 0) {
                        viewModel.g()
                    } else {
                        val premiumHelper = com.zipoapps.premiumhelper.d_2.a_2.a()
                        val source = viewModel.h()
                        val sku = product.a()
                        val analytics = premiumHelper.k
                        // The source is stored on the analytics object before the event that
                        // reports it is sent.
                        analytics.h = source
                        analytics.s(
                            "Purchase_started",
                            N.d_2.a(x8.j_2("offer", source), x8.j_2("sku", sku))
                        )
                        W8.g_2.d(
                            androidx.lifecycle.V_2.a(viewModel),
                            null,
                            null,
                            Y6.j_2(phIapActivity, product, viewModel, null),
                            3
                        )
                    }
                }
            }

            6 -> com.applovin.impl.mediation.debugger.ui.testmode.a_2.b(
                target as com.applovin.impl.mediation.debugger.ui.testmode.a_2,
                view
            )

            7 -> {
                val maxAd = target as MaxNativeAd
                MaxNativeAdView.b(maxAd, view)
            }

            else -> {
                // Flips the boolean flag of the current state
                val phSecretSettingsActivity = target as PhSecretSettingsActivity
                val viewModel2 = phSecretSettingsActivity.c_5.value as w7.g_2
                val viewState = viewModel2.b.value
                // Only this state reacts. The other three fields are copied unchanged and d is
                // inverted.
                if (viewState is w7.g_2.b_2.c_2) {
                    val isDebugMode = !viewState.d
                    val totoParams = viewState.a
                    val source = viewState.b
                    val analyticsPrefix = viewState.c
                    viewModel2.b.f(
                        null,
                        w7.g_2.b_2.c_2(
                            totoParams,
                            source,
                            analyticsPrefix,
                            isDebugMode
                        )
                    )
                }
            }
        }
    }
}
