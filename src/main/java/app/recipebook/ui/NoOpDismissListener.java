/*
 * Dialog button handler whose onClick body is empty, so a press starts no action of its own.
 */
package app.recipebook.ui;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
   }
}
