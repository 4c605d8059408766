/*
 * Opens the recipe detail screen for the adapter's recipe at the bound position. The URL is built
 * from the adapter's content server, a string resource, the recipe id and the adapter's language.
 */
package app.recipebook.ui;

import android.content.Intent;
import android.view.View;

import com.melvonex.indianrecipes.DetailActivity;

public final class RecentRecipeClickListener implements View.OnClickListener {

  public final RecipeListAdapter adapter;
  public final int position;

  public RecentRecipeClickListener(RecipeListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    RecipeListAdapter recipeAdapter = adapter;
    int pos = position;
    // Id 42 and lang en give a URL ending in "recipedetails.php?id=42&lang=en".
    String url = new StringBuilder()
        .append(recipeAdapter.contentServer)
        .append(recipeAdapter.activityContext.getString(2131951869))
        .append("/commoncodes/recipedetails.php?id=")
        .append(recipeAdapter.recipes.get(pos).getId())
        .append("&lang=").append(recipeAdapter.lang).toString();
    // The id and lang extras repeat the values already embedded in the URL.
    Intent intent = new Intent(recipeAdapter.activity, DetailActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("id", recipeAdapter.recipes.get(pos).getId());
    intent.putExtra("lang", recipeAdapter.lang);
    // pageTitle is sent as an empty string.
    intent.putExtra("pageTitle", "");
    recipeAdapter.activityContext.startActivity(intent);
  }
}
