/*
 * Validates the sign-up form when its button is tapped and, if every check passes, starts account
 * creation through FirebaseAuth. The checks run in order: all four fields non-empty, an email
 * containing both "@" and ".", password and confirmation each at least 8 characters, and then
 * equality. The first check that fails picks a message resource, which is shown as a toast. On
 * success the loading view is shown, and a SignUpCompleteListener receives the name and a profile
 * icon URL.
 */
package app.recipebook.ui;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.melvonex.indianrecipes.UserProfileActivity;

import app.recipebook.config.ConfigStore;
import app.text.StringsHelper;
import app.toast.ToastUtils;
import app.util.UrlBuilder;

public final class SignUpClickListener implements View.OnClickListener {
   public final EditText nameField;
   public final EditText emailField;
   public final EditText passwordField;
   public final EditText confirmField;
   public final UserProfileActivity activity;

   public SignUpClickListener(EditText editText, EditText editText2, EditText editText3, EditText editText4, UserProfileActivity userProfileActivity) {
      this.nameField = editText;
      this.emailField = editText2;
      this.passwordField = editText3;
      this.confirmField = editText4;
      this.activity = userProfileActivity;
   }

   @Override
   public final void onClick(View view) {
      String obj = nameField.getText().toString();
      String obj2 = emailField.getText().toString();
      String obj3 = passwordField.getText().toString();
      String obj4 = confirmField.getText().toString();
      int i2;
      if (obj.length() != 0 && obj2.length() != 0 && obj3.length() != 0 && obj4.length() != 0) {
         // The test only requires "@" and "." somewhere in the text, so "a@b." passes.
         if (!StringsHelper.contains(obj2, "@", false) || !StringsHelper.contains(obj2, ".", false)) {
            i2 = 2131951814;
         } else if (obj3.length() >= 8 && obj4.length() >= 8) {
            if (obj3.equals(obj4)) {
               // The loading view stays up until the completion listener
               // handles the result.
               activity.getLoadingView().setVisibility(View.VISIBLE);
               // The icon URL ends in images/profileicons/, then the uppercased first letter of
               // the name, then .png, so the name alice gives A.png; charAt(0) runs only after the
               // name was checked non-empty.
               String formatted = UrlBuilder.build(ConfigStore.get("storage_base_url", "https://cdn-bucket.example"), "/assets/") + "images/profileicons/" + Character.toUpperCase(obj.charAt(0)) + ".png";
               final FirebaseAuth firebaseAuth = activity.getFirebaseAuth();
               // checkNotEmpty throws on an empty string, but both values already passed the
               // non-empty check above.
               Preconditions.checkNotEmpty(obj2);
               Preconditions.checkNotEmpty(obj3);
               new com.google.firebase.auth.e_2(firebaseAuth, obj2, obj3).a(firebaseAuth, firebaseAuth.i, firebaseAuth.m)
                       .addOnCompleteListener(activity, new SignUpCompleteListener(activity, obj, formatted));
               return;
            }
            i2 = 2131952115;
         } else {
            i2 = 2131952403;
         }
      } else {
         i2 = 2131951842;
      }
      // Only a failed check reaches this line, because the success branch returns before it.
      ToastUtils.show(this.activity, i2, this.activity, 0);
   }
}
