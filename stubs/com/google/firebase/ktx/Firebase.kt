/* Stand-in for the Firebase Kotlin entry point, which no registry here serves: an empty object that the services' extensions hang on. */
package com.google.firebase.ktx

object Firebase
