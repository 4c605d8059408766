/*
 * Adapts a task success callback to a ResultHandler by passing the result object, unchanged, to
 * callback.invoke.
 */
package app.recipebook.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.melvonex.indianrecipes.UserProfileActivity;

import app.callbacks.ResultHandler;

public final class ForwardingSuccessListener implements OnSuccessListener {

   public final ResultHandler callback;

   @Override
   public final void onSuccess(Object object) {
      callback.invoke(object);
   }

   public ForwardingSuccessListener(ResultHandler resultHandler) {
      this.callback = resultHandler;
   }
}
