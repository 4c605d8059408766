package app.recipebook.ui;

import android.content.DialogInterface;

import com.dalnetra.library.UserProfileActivity;

/**
 * Changes no state. Closing is left to the dialog itself.
 */
public final class NoOpDismissListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      int i = UserProfileActivity.PROFILE_CODE;
   }
}
