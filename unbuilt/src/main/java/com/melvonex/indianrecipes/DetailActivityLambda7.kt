/*
 * Task continuation that keeps a Firebase StorageReference; the value DetailActivity.handleLambda7
 * returns for that reference and the finished task becomes the continued task's result.
 */
package com.melvonex.indianrecipes

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

class DetailActivityLambda7(private val ref: StorageReference) : Continuation<Any?, Any?> {
  
  override fun then(task: Task<Any?>): Any? {
    return DetailActivity.handleLambda7(ref, task)
  }
}
