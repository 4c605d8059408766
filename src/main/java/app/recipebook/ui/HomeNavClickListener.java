package app.recipebook.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.HomeActivity;
import com.melvonex.indianrecipes.SearchActivity;
import com.melvonex.indianrecipes.UserProfileActivity;

/**
 * kind 0 opens the profile screen. Every other value opens search.
 */
public final class HomeNavClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity homeActivity;

    @Override
    public final void onClick(View view) {
        HomeActivity homeActivity = this.homeActivity;
        // HomeActivity is never finished here, so back returns to it from either screen.
        switch (this.kind) {
            case 0:
                int i = HomeActivity.HOME_CODE;
                homeActivity.getClass();
                homeActivity.startActivity(new Intent(homeActivity, UserProfileActivity.class));
                return;
            default:
                int i2 = HomeActivity.HOME_CODE;
                homeActivity.startActivity(new Intent(homeActivity, SearchActivity.class));
                return;
        }
    }

    public HomeNavClickListener(HomeActivity homeActivity, int i) {
        this.kind = i;
        this.homeActivity = homeActivity;
    }
}
