// The part of src/main/java/app/recipebook/ui/TaskResultListener.kt kept out of the build: its profile branches (kind 1, re-authentication; else, e-mail change) lean on obfuscated Firebase-auth internals (s3.i, s3.p_2) and on UserProfileActivity members of another version (onReauthenticated(), refreshProfile()), and their only creator, EmailUpdateClickListener, is out of the build too.

            1 -> {
                val u = host as UserProfileActivity
                if (task.isSuccessful) {
                    u.onReauthenticated()
                    (extra as androidx.appcompat.app.AlertDialog).dismiss()
                    return
                } else if (task.exception is s3.i) {
                    Toast.makeText(u, u.getString(R.string.invalid_password), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            else -> {
                val u = host as UserProfileActivity
                if (task.isSuccessful) {
                    u.progressBar.setVisibility(View.GONE)
                    u.verifyemaillin.visibility = View.GONE
                    val builder = AlertDialog.Builder(u)
                    builder.setMessage(
                        u.getString(R.string.email_has_been_changed) + " " +
                            (extra as s3.p_2).getEmail() + "\n\n" +
                            u.getString(R.string.please_refresh)
                    )
                    builder.setPositiveButton(
                        u.getString(R.string.got_it),
                        NoOpDismissListener()
                    )
                    builder.show()
                    u.refreshProfile()
                } else {
                    u.progressBar.setVisibility(View.GONE)
                    Toast.makeText(u, u.getString(R.string.try_later), Toast.LENGTH_SHORT).show()
                }
            }
