/*
 * Reports the result of an image-info upload. Reply text containing "success" brings a
 * confirmation dialog; anything else brings a short error toast.
 */
package com.melvonex.indianrecipes

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Deferred

suspend fun DetailActivity.uploadImageInfoBody(result: Deferred<Any?>) {
    // A failed read yields Unit or null, and neither one's text contains "success", so it lands in
    // the toast branch.
    if (result.await().toString()
            .contains("success")
    ) {
        progressBar.visibility = View.GONE
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(getString(R.string.image_up_success))
        alertDialogBuilder.setMessage(getString(R.string.image_reviewed))
        alertDialogBuilder.setPositiveButton(getString(R.string.okay)) { _, _ ->
        }
        alertDialogBuilder.show()
    } else {
        progressBar.visibility = View.GONE
        Toast.makeText(
            this,
            getString(R.string.something_went_wrong), Toast.LENGTH_SHORT
        ).show()
    }
}
