// The part of src/main/java/app/recipebook/ui/DialogSnackbarClickListener.kt kept out of the build: its else branch is the body of the material library's own snackbar-action wrapper (b(1) is its internal dismiss dispatch), which nothing in the app creates.
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * Any other value runs the wrapped listener and then calls
 * b(1) on the snackbar.
 */
            else -> {
                val baseSnackbar: BaseTransientBottomBar<*> = target as Snackbar
                val listener = extra as View.OnClickListener

                // The wrapped listener runs first, with the same view, before the snackbar call.
                listener.onClick(view)
                baseSnackbar.b(1)
            }
