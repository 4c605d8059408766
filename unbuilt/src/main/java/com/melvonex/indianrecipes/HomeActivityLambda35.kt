/*
 * Passes a finished task to HomeActivity.action35 together with the captured preferences editor,
 * whether the task succeeded, failed or was cancelled.
 */
package com.melvonex.indianrecipes

import android.content.SharedPreferences
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class HomeActivityLambda35(
    private val editor: SharedPreferences.Editor
) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        HomeActivity.action35(editor, task)
    }
}
