/*
 * Opens one of two screens from the home activity on a click: kind 0 opens the user profile, and
 * every other kind opens search.
 */
package app.recipebook.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.HomeActivity;
import com.melvonex.indianrecipes.SearchActivity;
import com.melvonex.indianrecipes.UserProfileActivity;

public final class HomeNavClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity homeActivity;

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so any nonzero kind, negative values included, falls to the search
        // branch.
        switch (this.kind) {
            case 0:
                homeActivity.startActivity(new Intent(homeActivity, UserProfileActivity.class));
                return;
            default:
                homeActivity.startActivity(new Intent(homeActivity, SearchActivity.class));
                return;
        }
    }

    public HomeNavClickListener(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.homeActivity = homeActivity;
    }
}
