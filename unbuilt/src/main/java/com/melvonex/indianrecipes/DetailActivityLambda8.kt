/*
 * Completion listener that passes the activity and the finished task, whether it succeeded, failed
 * or was cancelled, to DetailActivity.handleLambda8.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class DetailActivityLambda8(private val activity: DetailActivity) : OnCompleteListener<Any?> {
  
  override fun onComplete(task: Task<Any?>) {
    DetailActivity.handleLambda8(activity, task)
  }
}
