/*
 * Refreshes the user profile when a dialog button is pressed; the button index is ignored, so
 * every button bound to this listener triggers the same refresh.
 */
package app.recipebook.ui;

import android.content.DialogInterface;

import com.melvonex.indianrecipes.UserProfileActivity;

public final class ProfileDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final UserProfileActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.refreshProfile();
    }

    public ProfileDialogClickListener(UserProfileActivity userProfileActivity) {
        this.activity = userProfileActivity;
    }
}
