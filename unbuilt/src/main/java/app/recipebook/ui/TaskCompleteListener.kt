// The part of src/main/java/app/recipebook/ui/TaskCompleteListener.kt kept out of the build: its sign-in branch (the `else` of `when (action)`) leans on UserProfileActivity members of another version (signInButton(), showUser(), refreshProfile(), a public dialog2) and on auth.SignedInUser, which exist nowhere, and nothing creates it.
import auth.SignedInUser

            else -> {
                // On failure the profile screen is left as it was.
                if (task.isSuccessful) {
                    val up = activity as UserProfileActivity
                    up.signInButton().visibility = View.GONE
                    up.dialog2.dismiss()
                    up.refreshProfile()

                    val user: SignedInUser = extra as SignedInUser
                    up.showUser(user)
                    Toast
                        .makeText(
                            up,
                            "" + up.getString(R.string.logedinas) + " " + user.displayName,
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
            }
