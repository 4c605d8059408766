// The part of src/main/java/app/recipebook/ui/ItemActionClickListener.kt kept out of the build: its type 0 branch reads RecipeStoreActivity members of another version (chosenRecipes, chosenAdapter, bottomHolder, findRecipeButton) that exist nowhere, and nothing creates the listener with type 0 (RecipeStoreActivity.itemremoveClicklistener does this job).
            0 -> {
                val storeAdapter = holder as RecipeStoreAdapter2
                // The row is removed by the position captured when the listener was made, and the
                // whole list is then redrawn.
                storeAdapter.context.chosenRecipes.removeAt(position)
                storeAdapter.context.chosenAdapter.notifyDataSetChanged()
                // Emptying the list hides the bar and button that adding a recipe shows.
                if (storeAdapter.context.chosenRecipes.isEmpty()) {
                    storeAdapter.context.bottomHolder.visibility = View.GONE
                    storeAdapter.context.findRecipeButton.visibility = View.GONE
                }
            }
