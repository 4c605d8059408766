// The part of src/main/java/app/recipebook/ui/ActionClickListener3.kt kept out of the build: action 1 calls ConfigStore.handleClick, which is no ConfigStore member (an SDK call); 3 and 4 belong to AssistantActivity/MessagesFragment (another version); 5 to else lean on premium-helper, AppLovin and obfuscated library internals.
import app.recipebook.assistant.MessagesFragment
import app.recipebook.config.ConfigStore
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.melvonex.indianrecipes.MyRecipeDetailActivity
import com.dalnetra.library.aiassistant.AssistantActivity
import com.zipoapps.premiumhelper.ui.settings.secret.PhSecretSettingsActivity
            /**
             * As in every branch, target is cast to the type this action id expects; a mismatched
             * pair throws ClassCastException on click.
             */
            1 -> {
                val myRecipeDetailActivity = target as MyRecipeDetailActivity
                ConfigStore.handleClick(myRecipeDetailActivity)
            }


            3 -> (target as AssistantActivity).onBackPressedDispatcher.d()
            4 -> {
                val messagesFragment = target as MessagesFragment
                val edtvQuestion = messagesFragment.edtvQuestion
                // Without a question field the click does nothing; otherwise the typed text is
                // cleared before the new-chat warning is shown.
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
                // With no product set on the view model, the click is ignored.
                if (product != null) {
                    // When isDebugMode is on and product.a() returns an empty string,
                    // viewModel.g() runs in place of the purchase path below.
                    if (com.zipoapps.premiumhelper.d_2.a_2.a().j.b.isDebugMode && product.a().length == 0) {
                        viewModel.g()
                    } else {
                        val premiumHelper = com.zipoapps.premiumhelper.d_2.a_2.a()
                        val source = viewModel.h()
                        val sku = product.a()
                        val analytics = premiumHelper.k
                        // source is stored on the analytics object first and then logged again as
                        // the offer parameter, next to product.a() as sku.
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

            /**
             * This branch and the next both pass the clicked view on together with the cast
             * target.
             */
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
                // Only a state of type w7.g_2.b_2.c_2 is replaced, so any other state makes the
                // click a no-op; the new state copies a, b and c unchanged, so d is the only field
                // that differs.
                val viewModel2 = phSecretSettingsActivity.c_5.value as w7.g_2
                val viewState = viewModel2.b.value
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
