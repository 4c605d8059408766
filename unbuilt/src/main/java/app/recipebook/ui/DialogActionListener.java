/*
 * Runs one of four dialog actions on the given target, chosen by kind. Kinds 0 and 1 restart the
 * home or my-recipes grid screen by finishing it and starting a new instance. Kind 2 shows the
 * profile's loading view and reloads the profile. Any other kind passes the dialog and button
 * index on to c2_2.a.
 */
package app.recipebook.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.applovin.impl.c2_2;
import com.melvonex.indianrecipes.HomeActivity;
import com.melvonex.indianrecipes.MyRecipesGridActivity;
import com.melvonex.indianrecipes.UserProfileActivity;

public final class DialogActionListener implements android.content.DialogInterface.OnClickListener {
    public final int kind;
    /**
     * target is typed Object so one class can serve every kind; its runtime type must match the
     * kind, or the cast throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) obj;
                homeActivity.finish();
                homeActivity.startActivity(new Intent(homeActivity, HomeActivity.class));
                return;
            case 1:
                MyRecipesGridActivity myRecipesGridActivity = (MyRecipesGridActivity) obj;
                myRecipesGridActivity.finish();
                myRecipesGridActivity.startActivity(new Intent(myRecipesGridActivity, MyRecipesGridActivity.class));
                return;
            case 2:
                UserProfileActivity userProfileActivity = (UserProfileActivity) obj;
                userProfileActivity.getLoadingView().setVisibility(View.VISIBLE);
                // state is set to 1 before loadProfile runs, so the new value is already in place
                // when loading starts.
                userProfileActivity.state = 1;
                userProfileActivity.loadProfile();
                return;
            default:
                c2_2.a((c2_2) obj, dialogInterface, i);
                return;
        }
    }

    public DialogActionListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
