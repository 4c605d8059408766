/*
 * Runs one of three dialog actions on an untyped target, chosen by kind. Kind 0 finishes the
 * recipe store screen and opens the home screen. Kind 1 clears the filters of a RecipeFilterState.
 * Any other kind passes the dialog and button index on to h_2.a.
 */
package app.recipebook.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvonex.indianrecipes.HomeActivity;
import com.melvonex.indianrecipes.RecipeStoreActivity;

import app.recipebook.config.ConfigStore;
import app.filters.RecipeFilterState;

public final class MultiActionClickListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * The target's runtime type must match the kind, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                RecipeStoreActivity recipeStoreActivity = (RecipeStoreActivity) this.target;
                recipeStoreActivity.finish();
                recipeStoreActivity.startActivity(new Intent(recipeStoreActivity, HomeActivity.class));
                return;
            case 1:
                // Only the target's filters reach ConfigStore.clear; the dialog and the button
                // index are not used in this branch.
                ConfigStore.clear(((RecipeFilterState) this.target).filters);
                return;
            default:
                com.vungle.ads.internal.presenter.h_2.a((com.vungle.ads.internal.presenter.h_2) this.target, dialogInterface, i);
                return;
        }
    }

    public MultiActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
