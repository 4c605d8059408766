/* Stand-in for the Firebase Auth Kotlin extensions, which no registry here serves: Firebase.auth is the one in-memory FirebaseAuth. */
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
