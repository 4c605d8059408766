/*
 * Lists the files under a per-user folder in Firebase Storage and hands the outcome to listeners
 * that report back to the profile activity.
 */
package app.recipebook.ui

import app.recipebook.common.ActivityTaskCallback
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.melvonex.indianrecipes.UserProfileActivity

class UserProfileRequestCoroutine(
    private val storageRef: W8.O_2<*>,
    private val activity: UserProfileActivity
) {

    suspend fun invokeSuspend(): Unit {

        storageRef.w()

                // The path is img/ followed by the activity's uid, so a uid of abc lists img/abc.
                val imageRef: StorageReference =
                    FirebaseStorage.getInstance().reference.child("img/" + activity.uid)
                // listAll runs asynchronously. invokeSuspend returns before the listing finishes,
                // and results arrive only through the attached listeners.
                val listResult = imageRef.listAll()
                // Only the success path gets the activity, through a callback built with the count
                // 1; the failure listener holds no reference to it.
                listResult.addOnSuccessListener(ListSuccessListener(ActivityTaskCallback(activity, 1)))
                    .addOnFailureListener(ListFailureListener())


    }
}
