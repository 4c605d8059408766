/*
 * Handles a long press on a store ingredient by opening the recipe grid. The adapter supplies the
 * content server, context, activity, language, region and ingredient list through getters, and
 * position selects the ingredient whose id enters the finder URL.
 */
package app.recipebook.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.GridActivity;

import java.util.ArrayList;

/**
 * Long-pressing a store ingredient opens the grid of recipes found for it.
 */
public final class RecipeFinderLongClickListener implements View.OnLongClickListener {
    public final RecipeStoreAdapter adapter;
    public final int position;

    @Override
    public final boolean onLongClick(View view) {
        RecipeStoreAdapter adapter2 = this.adapter;
        String str = adapter2.getContentServer();
        Context context = adapter2.getContext();
        // The same context resolves both this URL prefix resource and the page title resource.
        String string = context.getString(2131951869);
        ArrayList<StoreIngredient> arrayList = adapter2.getIngredients();
        int i = this.position;
        // The literal '|' follows the id. Id 17, language en and region US end the URL with
        // "recipefinderprocess.php?obj=17|&lang=en&region=US".
        StringBuilder sb = new StringBuilder().append(str).append(string).append("/commoncodes/recipefinderprocess.php?obj=").append(arrayList.get(i).getId()).append("|&lang=");
        StringBuilder sb2 = sb.append(adapter2.getLanguage()).append("&region=");
        String str2 = adapter2.getRegion();
        String sb3 = sb2.append(str2).toString();
        Activity activity = adapter2.getActivity();
        Intent intent = new Intent(activity, GridActivity.class);
        intent.putExtra("url", sb3);
        intent.putExtra("pageTitle", context.getString(2131951895));
        // sortable is passed as the string "no", not a boolean, so the receiver must read it as a
        // string extra.
        intent.putExtra("sortable", "no");
        activity.startActivity(intent);
        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true;
    }

    public RecipeFinderLongClickListener(RecipeStoreAdapter recipeStoreAdapter, int i) {
        this.adapter = recipeStoreAdapter;
        this.position = i;
    }
}
