package app.recipebook.ui;

import android.content.DialogInterface;
import android.view.View;

import com.melvonex.indianrecipes.UserProfileActivity;

/**
 * Hides the loading view before refreshing, so the reload does not leave the
 * spinner on screen.
 */
public final class ProfileHideClickListener implements android.content.DialogInterface.OnClickListener {
    public final UserProfileActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileActivity userProfileActivity = this.activity;
        userProfileActivity.getLoadingView().setVisibility(View.GONE);
        userProfileActivity.refreshProfile();
    }

    public ProfileHideClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }
}
