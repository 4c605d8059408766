package app.recipebook.ui;

import android.content.DialogInterface;

import com.melvonex.indianrecipes.UserProfileActivity;

/**
 * Hides the loading view (8 is View.GONE) before refreshing, so the reload does not leave the
 * spinner on screen.
 */
public final class ProfileHideClickListener implements android.content.DialogInterface.OnClickListener {
    public final UserProfileActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        UserProfileActivity userProfileActivity = this.activity;
        userProfileActivity.getLoadingView().setVisibility(8);
        userProfileActivity.refreshProfile();
    }

    public ProfileHideClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }
}
