// The part of src/main/java/app/recipebook/ui/RecipeActionListener.kt kept out of the build: its else branch builds an obfuscated dialog (B2.b_2) over RecipeFilterState, which exists nowhere, and nothing creates the listener with that kind.
import app.recipebook.filters.RecipeFilterState

            else -> {
                val holder = owner as RecipeFilterState
                // Only filters of kind 1 open the dialog, and other kinds ignore the click.
                if (holder.filters[position].kind == 1) {
                    val builder = B2.b_2(holder.context)
                    val alertController = builder.a
                    alertController.f = alertController.a.getText(2131952258)
                    val listener = MultiActionClickListener(holder, 1)
                    alertController.g = alertController.a.getText(2131952249)
                    alertController.h = listener
                    builder.a().show()
                }
            }
